package com.intellij.javascript.trace.execution.common;

/** Whether a trace session runs now. */
public interface SessionRunning {
  boolean isRunning();
}
