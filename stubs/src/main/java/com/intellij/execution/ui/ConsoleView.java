// Stand-in for the host IDE's ConsoleView: shows a process's output.
package com.intellij.execution.ui;

public interface ConsoleView extends ExecutionConsole {
  void clear();
  void attachToProcess(com.intellij.execution.process.ProcessHandler processHandler);
}
