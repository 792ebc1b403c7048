// Stand-in for the host IDE's ExecutionManager: one per project, its own content manager.
package com.intellij.execution;

import com.intellij.execution.ui.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExecutionManager implements RunContentManager {
  private static final Key<ExecutionManager> KEY = Key.create("ExecutionManager");
  private final List<RunContentDescriptor> myDescriptors = new CopyOnWriteArrayList<>();
  public static ExecutionManager getInstance(Project project) { return KEY.getOrCreate(project, ExecutionManager::new); }
  public RunContentManager getContentManager() { return this; }
  public List<RunContentDescriptor> getAllDescriptors() { return myDescriptors; }
  /**
   * Only records the descriptor, while the IDE shows it in a Run or Debug tool window.
   */
  public void showRunContent(Executor executor, RunContentDescriptor descriptor) { myDescriptors.add(descriptor); }
}
