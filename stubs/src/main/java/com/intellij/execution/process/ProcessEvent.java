// Stand-in for the host IDE's ProcessEvent: a piece of output or the exit code of a process.
package com.intellij.execution.process;

public class ProcessEvent {
  private final String myText;
  private final int myExitCode;
  public ProcessEvent(String text, int exitCode) {
    myText = text;
    myExitCode = exitCode;
  }
  public String getText() { return myText; }
  public int getExitCode() { return myExitCode; }
}
