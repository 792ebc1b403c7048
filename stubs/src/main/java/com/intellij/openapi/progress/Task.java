// Stand-in for the host IDE's Task: work run under a progress indicator.
package com.intellij.openapi.progress;

public abstract class Task {
  public abstract void run(ProgressIndicator indicator);
  public abstract static class Backgroundable extends Task {
    protected Backgroundable(com.intellij.openapi.project.Project project, String title, boolean canBeCancelled) { }
  }
}
