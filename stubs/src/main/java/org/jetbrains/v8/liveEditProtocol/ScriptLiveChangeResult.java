// Stand-in for the host IDE's ScriptLiveChangeResult: what the VM answered to a new script source.
package org.jetbrains.v8.liveEditProtocol;

public interface ScriptLiveChangeResult {
  enum ChangeStatus {OK, CHANGED}
  ChangeStatus getStatus();
  String getStatusExplanation();
  void doRecommended();
}
