// Stand-in for the host IDE's RunContentDescriptor: a run's shown component and its process.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;
import javax.swing.JComponent;

public class RunContentDescriptor {
  private final ProcessHandler myProcessHandler;
  private final JComponent myComponent;
  public RunContentDescriptor(ExecutionConsole console, ProcessHandler processHandler, JComponent component, String displayName) {
    myProcessHandler = processHandler;
    myComponent = component;
  }
  public ProcessHandler getProcessHandler() { return myProcessHandler; }
  public JComponent getComponent() { return myComponent; }
}
