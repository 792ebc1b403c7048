/*
 * Holds one parsed producer entry: glob matchers for files, plus an optional script, working
 * directory, arguments, environment, before-run providers, line regexp and name, which default to
 * null or empty.
 */
package com.jetbrains.nodejs.run

import com.intellij.execution.BeforeRunTaskProvider
import com.intellij.util.text.minimatch.Minimatch
import java.util.regex.Pattern

data class RcProducerConfiguration(val files: List<Minimatch>,
                                   val script: String? = null,
                                   val workingDirectory: String? = null,
                                   val scriptArgs: List<String> = emptyList(),
                                   val nodeArgs: List<String> = emptyList(),
                                   val env: Map<String, String> = emptyMap(),
                                   val beforeRun: List<BeforeRunTaskProvider<*>> = emptyList(),
                                   val lineRegExp: Pattern? = null,
                                   val rcName: String? = null) {
  init {
    // An empty list is rejected when the object is built, so "files: []" fails even though the key
    // is present.
    if (files.isEmpty()) throw RcProducerInvalidConfigurationException("files must be not empty")
  }
}
