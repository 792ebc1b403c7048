// Stand-in for the host IDE's ExecutionResult: what a started run profile state hands back: its console and process.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;

public interface ExecutionResult {
  ExecutionConsole getExecutionConsole();
  ProcessHandler getProcessHandler();
}
