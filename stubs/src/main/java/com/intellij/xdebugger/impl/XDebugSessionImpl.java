// Stand-in for the host IDE's XDebugSessionImpl: a session holding its process; stopping it publishes the stop once.
package com.intellij.xdebugger.impl;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.*;
import java.util.function.Function;

public class XDebugSessionImpl implements XDebugSession {
  private final Project myProject;
  private final String mySessionName;
  private final XDebugProcess myDebugProcess;
  private boolean myStopped;
  public XDebugSessionImpl(Project project, String sessionName, Function<XDebugSession, XDebugProcess> processStarter) {
    myProject = project;
    mySessionName = sessionName;
    myDebugProcess = processStarter.apply(this);
  }
  public Project getProject() { return myProject; }
  public String getSessionName() { return mySessionName; }
  public XDebugProcess getDebugProcess() { return myDebugProcess; }
  /**
   * Only marks the session stopped and publishes processStopped; IntelliJ's also stops the debug
   * process itself.
   */
  public synchronized void stop() {
    if (myStopped) return;
    myStopped = true;
    myProject.getMessageBus().syncPublisher(XDebuggerManager.TOPIC).processStopped(myDebugProcess);
  }
}
