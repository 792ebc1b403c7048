// Stand-in for the host IDE's ProgressManager: runs a task on a pooled thread, showing no progress.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;

public class ProgressManager {
  public static ProgressManager getInstance() { return new ProgressManager(); }
  public void run(Task task) { ApplicationManager.getApplication().executeOnPooledThread(() -> task.run(fraction -> { })); }
}
