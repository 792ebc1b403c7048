// Stand-in for the host IDE's ProgramRunner: the runner that executes a state, named by its id.
package com.intellij.execution.runners;

public interface ProgramRunner {
  String getRunnerId();
}
