/*
 * Turns YAML read from a stream into run-configuration producer entries, loading it with
 * SnakeYAML's SafeConstructor. The loaded value may be one map, a list of maps, or a map whose
 * "rc" key holds either of these. Each entry becomes one RcProducerConfiguration. An entry with no
 * content, no "files" or an unknown before-run id throws RcProducerInvalidConfigurationException,
 * which aborts the whole parse.
 */
package com.jetbrains.nodejs.run

import com.intellij.execution.BeforeRunTaskProvider
import com.intellij.lang.typescript.compiler.action.before.TypeScriptCompileBeforeRunTaskProvider
import com.intellij.openapi.project.Project
import com.intellij.util.text.minimatch.Minimatch
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.constructor.SafeConstructor
import java.io.InputStream
import java.util.regex.Pattern

fun parseRcProducer(inputStream: InputStream, project: Project? = null): List<RcProducerConfiguration> {
  var data: Any? = Yaml(SafeConstructor()).load(inputStream)
  // a top-level map may hold the configurations under the "rc" key
  if (data is Map<*, *>) {
    data["rc"]?.let {
      data = it
    }
  }

  // A lone map is wrapped into a one-element list, so a single entry and a list holding that entry
  // parse the same way; an empty document loads as null, is wrapped, and then fails with "no
  // content".
  return (data as? List<*> ?: listOf(data)).map {
    val properties = it as? Map<*, *> ?: throw RcProducerInvalidConfigurationException("no content")

    val files = properties["files"] ?: throw RcProducerInvalidConfigurationException("files is not specified")

    val beforeRunTasks: List<BeforeRunTaskProvider<*>> =
      when (val s = properties["beforeRun"]) {
        null -> emptyList()
        else ->
          (s as? List<*> ?: listOf(s)).map {
            if (it == "typescript") {
              // Only the id "typescript" is accepted; a null project here throws
              // NullPointerException rather than the configuration exception.
              BeforeRunTaskProvider.getProvider(project!!, TypeScriptCompileBeforeRunTaskProvider.ID)!!
            }
            else {
              throw RcProducerInvalidConfigurationException("Unknown before run task provider id: $it")
            }
          }
      }

    // A scalar "files" value is wrapped like the entries above, and each pattern must be a String
    // or the cast throws ClassCastException.
    RcProducerConfiguration(files = (files as? List<*> ?: listOf(files)).map { Minimatch(it as String) },
                            script = properties["script"] as String?,
                            workingDirectory = properties["workingDirectory"] as String?,
                            scriptArgs = properties["scriptArgs"] as? List<String> ?: emptyList(),
                            nodeArgs = properties["nodeArgs"] as? List<String> ?: emptyList(),
                            env = properties["env"] as Map<String, String>? ?: emptyMap(),
                            beforeRun = beforeRunTasks,
                            lineRegExp = (properties["lineRegExp"] as String?)?.let { Pattern.compile(it) },
                            rcName = properties["rcName"] as String?)
  }
}
