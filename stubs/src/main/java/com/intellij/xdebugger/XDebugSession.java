// Stand-in for the host IDE's XDebugSession: a debug session of a project.
package com.intellij.xdebugger;

import com.intellij.openapi.project.Project;

public interface XDebugSession {
  Project getProject();
  String getSessionName();
  XDebugProcess getDebugProcess();
  void stop();
}
