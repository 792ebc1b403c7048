// Stand-in for the host IDE's XDebuggerManager: starts debug sessions; process start and stop go on the project's bus.
package com.intellij.xdebugger;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import java.util.function.Function;

public class XDebuggerManager {
  public static final Topic<XDebuggerManagerListener> TOPIC = new Topic<>("XDebuggerManager events", XDebuggerManagerListener.class);
  private final Project myProject;
  private XDebuggerManager(Project project) { myProject = project; }
  /**
   * Makes a new manager on each call; IntelliJ's returns the project's one service instance.
   */
  public static XDebuggerManager getInstance(Project project) { return new XDebuggerManager(project); }
  public XDebugSession startSession(String sessionName, Function<XDebugSession, XDebugProcess> processStarter) {
    XDebugSession session = new XDebugSessionImpl(myProject, sessionName, processStarter);
    myProject.getMessageBus().syncPublisher(TOPIC).processStarted(session.getDebugProcess());
    return session;
  }
}
