// Stand-in for the host IDE's RunContentManager: the runs shown in the Run tool window.
package com.intellij.execution.ui;

import com.intellij.execution.Executor;
import java.util.List;

public interface RunContentManager {
  List<RunContentDescriptor> getAllDescriptors();
  void showRunContent(Executor executor, RunContentDescriptor descriptor);
}
