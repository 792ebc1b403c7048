/*
 * Extension point for per-file-type synchronizers. get walks the registered extensions in order
 * and returns the first whose canHandle accepts the type, or null if none does, so registration
 * order decides between overlapping handlers.
 */
package com.jetbrains.liveEdit;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiSynchronizer {
  public static final ExtensionPointName<PsiSynchronizer> EP_NAME = ExtensionPointName.create("com.jetbrains.liveEdit.psiSynchronizer");

  /**
   * The match is cast unchecked to whatever subtype the caller expects, so a mismatch surfaces as
   * a ClassCastException at the caller, not here.
   */
  @Nullable
  public static <T extends PsiSynchronizer> T get(@NotNull FileType fileType) {
    for (PsiSynchronizer synchronizer : EP_NAME.getExtensions()) {
      if (synchronizer.canHandle(fileType)) {
        //noinspection unchecked
        return (T)synchronizer;
      }
    }
    return null;
  }

  public abstract boolean canHandle(@NotNull FileType fileType);

  /** eventCode is the change type; true if a sync is now pending. */
  public abstract boolean schedule(int eventCode, @NotNull PsiElement child, @NotNull PsiElement parent, @NotNull PsiFile psiFile);

  /** Null when nothing is pending. */
  @Nullable
  public abstract Runnable flushSyncTask();
}
