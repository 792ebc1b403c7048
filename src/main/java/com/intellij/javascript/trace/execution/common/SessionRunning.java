package com.intellij.javascript.trace.execution.common;

/**
 * Single query that reports whether a session is running.
 */
public interface SessionRunning {
  boolean isRunning();
}
