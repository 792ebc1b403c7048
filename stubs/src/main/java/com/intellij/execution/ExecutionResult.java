// Stand-in for the host IDE's ExecutionResult: what a started run profile state hands back.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;

public interface ExecutionResult {
  ProcessHandler getProcessHandler();
}
