// Stand-in for the host IDE's ScriptManager: the scripts of a VM and their sources (null for one the VM no longer has).
package org.jetbrains.debugger;

import java.util.List;

public interface ScriptManager {
  List<Script> getScripts();
  String getSource(Script script);
}
