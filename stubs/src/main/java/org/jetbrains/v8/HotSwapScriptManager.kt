// Stand-in for the host IDE's HotSwapScriptManager: a script manager that can replace a script's source on the VM.
package org.jetbrains.v8

import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.Script
import org.jetbrains.debugger.ScriptManager
import org.jetbrains.v8.liveEditProtocol.ScriptLiveChangeResult

interface HotSwapScriptManager : ScriptManager {
  fun setSourceOnRemote(script: Script, newSource: CharSequence, dryRun: Boolean): Promise<ScriptLiveChangeResult>
}
