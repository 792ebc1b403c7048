// Stand-in for the host IDE's Vm: a connection to a JavaScript VM.
package org.jetbrains.debugger;

public interface Vm {
  ScriptManager getScriptManager();
}
