/*
 * Extension point for factories that recognize an editable value around a PSI element. find asks
 * each registered factory in order and returns the first non-null synchronizer. applyAndGet runs a
 * function on the synchronizer found through the default extension point.
 */
package com.jetbrains.liveEdit.rangeValue;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RangeValueSynchronizerFactory<T extends RangeValueSynchronizer> {
  public static final ExtensionPointName<RangeValueSynchronizerFactory<RangeValueSynchronizer>> EP_NAME =
    ExtensionPointName.create("com.jetbrains.liveEdit.rangeValueSynchronizerFactory");

  /** Null if this factory doesn't know such values. */
  @Nullable
  public abstract T create(@NotNull PsiElement element, @NotNull PsiFile file);

  /**
   * Takes the extension point as a parameter so callers can search a point whose factories produce
   * a narrower synchronizer type.
   */
  @Nullable
  public static <T extends RangeValueSynchronizer> T find(@NotNull PsiElement element, @NotNull PsiFile file,
                                                          @NotNull ExtensionPointName<RangeValueSynchronizerFactory<T>> epName) {
    for (RangeValueSynchronizerFactory<T> factory : epName.getExtensionList()) {
      T synchronizer = factory.create(element, file);
      if (synchronizer != null) {
        return synchronizer;
      }
    }
    return null;
  }

  @Nullable
  public static <R> R applyAndGet(@NotNull PsiElement element, @NotNull PsiFile file, @NotNull Function<RangeValueSynchronizer, R> function) {
    RangeValueSynchronizer synchronizer = find(element, file, EP_NAME);
    // Null both when no factory matches and when the function itself returns null.
    return synchronizer == null ? null : function.apply(synchronizer);
  }
}
