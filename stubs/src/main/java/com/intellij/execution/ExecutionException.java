// Stand-in for the host IDE's ExecutionException: a run that could not start.
package com.intellij.execution;

public class ExecutionException extends Exception {
  public ExecutionException(String message) { super(message); }
  public ExecutionException(Throwable cause) { super(cause.getMessage(), cause); }
}
