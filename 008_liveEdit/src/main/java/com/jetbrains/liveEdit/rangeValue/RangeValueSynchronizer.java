package com.jetbrains.liveEdit.rangeValue;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Sends a new text of one value (such as a CSS declaration value) to the running application.
 */
public interface RangeValueSynchronizer {
  /**
   * The element whose whole text is the value.
   */
  @NotNull
  PsiElement getValueElement();

  void sync(@NotNull CharSequence value);
}
