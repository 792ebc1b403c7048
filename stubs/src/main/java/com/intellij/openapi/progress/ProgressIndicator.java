// Stand-in for the host IDE's ProgressIndicator: how far a task has come.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void setFraction(double fraction);
}
