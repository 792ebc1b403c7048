// Stand-in for the host IDE's ProcessEvent: a piece of a process's output.
package com.intellij.execution.process;

public class ProcessEvent {
  private final String myText;
  public ProcessEvent(String text, int exitCode) { myText = text; }
  public String getText() { return myText; }
}
