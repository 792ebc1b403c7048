// Stand-in for the host IDE's ScriptManager: the scripts of a VM.
package org.jetbrains.debugger;

public interface ScriptManager {
}
