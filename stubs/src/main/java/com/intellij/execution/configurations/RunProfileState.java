// Stand-in for the host IDE's RunProfileState: starts what a configuration runs.
package com.intellij.execution.configurations;

import com.intellij.execution.*;
import com.intellij.execution.runners.ProgramRunner;

public interface RunProfileState {
  ExecutionResult execute(Executor executor, ProgramRunner runner) throws ExecutionException;
}
