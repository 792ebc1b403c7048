/*
 * Pushes edited JavaScript file texts into a running VM through its hot-swap script manager and
 * reports the outcomes as IDE notifications. setScriptSource keeps at most one in-flight task per
 * file in the shared UpdateState map. A later call with different text records a follow-up push,
 * and every caller gets the first task's promise. When a push finishes or fails, the task is
 * removed from the map before the follow-up runs, so the follow-up starts a fresh task.
 * collectSources reads file texts under a read action, and the update policy and restart come from
 * the first provider that returns a configuration.
 */
package com.jetbrains.liveEdit.update

import com.intellij.javascript.debugger.JsFileUtil
import com.intellij.notification.Notification
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationListener
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Computable
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.psi.impl.PsiManagerEx
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.Consumer
import com.intellij.util.SmartList
import com.intellij.xdebugger.XDebugProcess
import com.jetbrains.liveEdit.ApplicationInspector
import com.jetbrains.liveEdit.FileBasedSynchronizer
import com.jetbrains.liveEdit.LiveEditBundle
import com.jetbrains.liveEdit.LiveEditOptions
import com.jetbrains.liveEdit.UpdatePolicy

import javax.swing.event.HyperlinkEvent

import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.Vm
import org.jetbrains.v8.HotSwapScriptManager
import org.jetbrains.v8.liveEditProtocol.ScriptLiveChangeResult

val NOTIFICATION_GROUP = NotificationGroup.toolWindowGroup("LiveEdit", ToolWindowId.DEBUG)
val MINOR_NOTIFICATION_GROUP = NotificationGroup.logOnlyGroup("LiveEdit Minor")

fun getUpdatePolicy(debugProcess: XDebugProcess): UpdatePolicy {
  // With no provider configuration, updates are treated as disabled.
  return getUpdateConfiguration(debugProcess)?.policy ?: UpdatePolicy.DISABLED
}

fun getUpdateConfiguration(debugProcess: XDebugProcess): UpdateConfiguration? {
  for (configurationProvider in UpdateConfigurationProvider.EP_NAME.extensions) {
    // `?: continue` skips providers that return null, so the first non-null configuration in
    // extension order wins.
    return configurationProvider.getConfiguration(debugProcess) ?: continue
  }
  return null
}

private val DISABLE_AUTO_RESTART_IF_HOTSWAP_FAILED_NOTIFICATION_LISTENER = object : NotificationListener.Adapter() {
  override fun hyperlinkActivated(notification: Notification, e: HyperlinkEvent) {
    notification.expire()
    LiveEditOptions.getInstance().setRestartIfHotSwapFailed(false)
  }
}

/**
 * Returns the promise of the push in flight for this file, which may be a push started by an
 * earlier call.
 */
internal fun setScriptSource(text: CharSequence, script: Script, vm: Vm, file: VirtualFile, debugProcess: XDebugProcess, state: UpdateState): Promise<UpdateScriptResult> {
  val callback: AsyncPromise<UpdateScriptResult>
  synchronized (state.scriptHotSwapTaskMap) {
    val existingTask = state.scriptHotSwapTaskMap.get(file)
    if (existingTask != null) {
      // With text A in flight, a call with B sets a follow-up that pushes B. A second call with B
      // changes nothing, and a call back to A replaces the follow-up with one that pushes A.
      if (existingTask.text != text) {
        existingTask.text = text
        existingTask.nextTask = { setScriptSource(text, script, vm, file, debugProcess, state) }
      }
      // The caller's promise resolves with the in-flight push's result, not with the follow-up's
      // result.
      return existingTask.callback
    }

    val task = ScriptHotSwapTask(text)
    // The map entry marks the file as busy until processResult or the rejection handler removes
    // it.
    state.scriptHotSwapTaskMap.put(file, task)
    callback = task.callback
  }

  // The remote call is made outside the synchronized block, so the map lock is not held while
  // waiting on the VM.
  @Suppress("EXPERIMENTAL_API_USAGE")
  (vm.scriptManager as HotSwapScriptManager)
    .setSourceOnRemote(script, text, dryRun = false)
    .done(Consumer<ScriptLiveChangeResult> {
      processResult(file, it, state)
    })
    .rejected(Consumer<Throwable> { error ->
      val task = synchronized(state.scriptHotSwapTaskMap) { state.scriptHotSwapTaskMap.remove(file)!! }
      val message = error.message
      // An error whose message contains "Script not found" resolves the promise as CHANGED and
      // skips the follow-up. Other errors reject the promise, show a warning when the message is
      // non-empty, and then run the follow-up.
      if (message == null || message.indexOf("Script not found") == -1) {
        task.callback.setError(error)
        if (message != null && !message.isEmpty()) {
          warn(message, debugProcess, null)
        }
        task.nextTask?.invoke()
      }
      else {
        task.callback.setResult(UpdateScriptResult(file, ScriptLiveChangeResult.ChangeStatus.CHANGED, message))
      }
    })
  return callback
}

private fun processResult(file: VirtualFile, result: ScriptLiveChangeResult, state: UpdateState) {
  // The `!!` relies on the entry staying in the map for as long as its push is in flight.
  val task = synchronized(state.scriptHotSwapTaskMap) { state.scriptHotSwapTaskMap.remove(file)!! }
  task.callback.setResult(UpdateScriptResult(file, result.status, result.statusExplanation))

  // The recommended action runs only when the status is not CHANGED; the follow-up queued by a
  // later call runs whatever the status.
  if (result.status != ScriptLiveChangeResult.ChangeStatus.CHANGED) {
    result.doRecommended()
  }
  task.nextTask?.invoke()
}

fun notifyNothingToUpdate(debugProcess: XDebugProcess) {
  inform(LiveEditBundle.message("nothing.to.update"), debugProcess)
}

// collects the texts of the files under a read action; returns null (after warning) if any file cannot be used
internal fun collectSources(debugProcess: XDebugProcess, synchronizer: FileBasedSynchronizer, files: List<VirtualFile>): Array<CharSequence>? {
  val psiManager = PsiManagerEx.getInstanceEx(debugProcess.session.project).fileManager
  var warnings: MutableList<String>? = null
  val sources = ApplicationManager.getApplication().runReadAction(object : Computable<Array<CharSequence>> {
    override fun compute(): Array<CharSequence> {
      // A file that cannot be used still gets an empty placeholder, so the array keeps one slot
      // per file. The whole array is dropped later if any warning was recorded.
      return Array<CharSequence>(files.size) { index ->
        val file = files.get(index)
        var content: CharSequence? = null
        // For a cached PSI file, the synchronizer returns null for invalid text and also drops
        // that file's pending elements. For an uncached file, a file with syntax errors leaves
        // content null.
        val psiFile = psiManager.getCachedPsiFile(file)
        if (psiFile != null) {
          content = synchronizer.getFileTextIfValidAndRemoveRelatedPendingElements(psiFile)
        }
        else {
          val newPsiFile = psiManager.findFile(file)
          if (newPsiFile == null) {
            if (warnings == null) {
              warnings = SmartList<String>()
            }
            warnings!!.add("Cannot update ${file.getShortenedFilePath(debugProcess)}: internal error, cannot find PSI file")
            return@Array ""
          }

          if (!PsiTreeUtil.hasErrorElements(newPsiFile)) {
            content = FileBasedSynchronizer.getChars(newPsiFile)
          }
        }

        if (content == null) {
          if (warnings == null) {
            warnings = SmartList<String>()
          }
          warnings!!.add("Cannot update ${file.getShortenedFilePath(debugProcess)}: contains syntax errors")
          ""
        }
        else {
          content
        }
      }
    }
  })

  // For example, with three files where one has syntax errors, one warning is shown and null is
  // returned, so none of the files is updated.
  if (warnings == null) {
    return sources
  }

  for (warning in warnings!!) {
    warn(warning, debugProcess, null)
  }
  return null
}

internal fun notifyFileHasErrors(file: VirtualFile, debugProcess: XDebugProcess) {
  warn("Cannot update ${file.getShortenedFilePath(debugProcess)}: contains syntax errors", debugProcess, null)
}

private fun VirtualFile.getShortenedFilePath(debugProcess: XDebugProcess) = JsFileUtil.getShortenedFilePath(this, debugProcess.session.project)

internal fun inform(message: String, debugProcess: XDebugProcess) {
  inform(message, debugProcess, null)
}

private fun inform(message: String, debugProcess: XDebugProcess, listener: NotificationListener?): Notification = inform(NOTIFICATION_GROUP, message, debugProcess, listener)

private fun inform(notificationGroup: NotificationGroup, message: String, debugProcess: XDebugProcess, listener: NotificationListener?): Notification {
  val session = debugProcess.session
  // The notification has an empty title, and the body is prefixed with the debug session name.
  val notification = notificationGroup.createNotification("", "${session.sessionName}: $message", NotificationType.INFORMATION, listener)
  notification.notify(session.project)
  return notification
}

fun warn(message: String, debugProcess: XDebugProcess, listener: NotificationListener?): Notification {
  val session = debugProcess.session
  val notification = NOTIFICATION_GROUP.createNotification("", "${session.sessionName}: $message", NotificationType.WARNING, listener)
  // Only warnings that carry a listener are marked important.
  if (listener != null) {
    notification.setImportant(true)
  }
  notification.notify(session.project)
  return notification
}

fun restart(debugProcess: XDebugProcess) {
  // The `!!` requires some provider to supply a configuration for this process. Update state is
  // cleared before the configuration performs the restart.
  val updateConfiguration = getUpdateConfiguration(debugProcess)!!
  ApplicationInspector.getInstance().clearUpdateState(debugProcess)
  updateConfiguration.restart(debugProcess)
}
