// Stand-in for the host IDE's RuntimeConfigurationError: a check problem that stops the run.
package com.intellij.execution.configurations;

public class RuntimeConfigurationError extends RuntimeConfigurationException {
  public RuntimeConfigurationError(String message) { super(message); }
}
