// Stand-in for the host IDE's XDebuggerManagerListener: told when debug processes start and stop.
package com.intellij.xdebugger;

public interface XDebuggerManagerListener {
  default void processStarted(XDebugProcess debugProcess) { }
  default void processStopped(XDebugProcess debugProcess) { }
}
