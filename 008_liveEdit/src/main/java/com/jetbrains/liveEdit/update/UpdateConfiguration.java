package com.jetbrains.liveEdit.update;

import com.intellij.xdebugger.XDebugProcess;
import com.jetbrains.liveEdit.UpdatePolicy;

import org.jetbrains.annotations.NotNull;

/**
 * How a debug process takes updates, given by the plug-in that runs it.
 */
public interface UpdateConfiguration {
  @NotNull
  UpdatePolicy getPolicy();

  /**
   * Restarts the debugged application, for changes that can't be applied to it while it runs.
   */
  void restart(@NotNull XDebugProcess debugProcess);
}
