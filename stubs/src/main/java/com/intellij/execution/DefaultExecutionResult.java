// Stand-in for the host IDE's DefaultExecutionResult: holds the console and the started process handler.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;

public class DefaultExecutionResult implements ExecutionResult {
  private final ExecutionConsole myConsole;
  private final ProcessHandler myProcessHandler;
  public DefaultExecutionResult(ExecutionConsole console, ProcessHandler processHandler) { myConsole = console; myProcessHandler = processHandler; }
  public ExecutionConsole getExecutionConsole() { return myConsole; }
  public ProcessHandler getProcessHandler() { return myProcessHandler; }
}
