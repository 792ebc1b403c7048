/*
 * Abstract contract that applies new text to a virtual file and returns the callbacks that track
 * the resulting work.
 */
package com.jetbrains.liveEdit.update;

import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SetSourceExecutor {
  @NotNull
  public abstract List<ActionCallback> execute(@NotNull VirtualFile virtualFile, @NotNull CharSequence text);
}
