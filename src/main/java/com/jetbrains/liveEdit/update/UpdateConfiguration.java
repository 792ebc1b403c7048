package com.jetbrains.liveEdit.update;

import com.intellij.xdebugger.XDebugProcess;
import com.jetbrains.liveEdit.UpdatePolicy;

import org.jetbrains.annotations.NotNull;

public interface UpdateConfiguration {
  @NotNull
  UpdatePolicy getPolicy();

  /** For changes that can't be applied while it runs. */
  void restart(@NotNull XDebugProcess debugProcess);
}
