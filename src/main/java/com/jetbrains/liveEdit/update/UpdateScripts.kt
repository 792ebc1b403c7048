/*
 * Holds one hot swap's replaceable text, an optional follow-up step, and a promise settled with
 * the file, its change status and an optional explanation.
 */
package com.jetbrains.liveEdit.update

import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.v8.liveEditProtocol.ScriptLiveChangeResult

/** nextTask sends the newest text that arrived meanwhile. */
class ScriptHotSwapTask(var text: CharSequence) {
  var nextTask: (() -> Unit)? = null
  val callback = AsyncPromise<UpdateScriptResult>()
}

class UpdateScriptResult(val file: VirtualFile, val status: ScriptLiveChangeResult.ChangeStatus, val explanation: String?)
