// Stand-in for the host IDE's Executor: the way a configuration is run (Run, Debug...), named by its id.
package com.intellij.execution;

public class Executor {
  private final String myId;
  public Executor(String id) { myId = id; }
}
