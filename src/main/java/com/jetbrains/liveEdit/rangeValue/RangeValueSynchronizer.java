package com.jetbrains.liveEdit.rangeValue;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface RangeValueSynchronizer {
  /** The element whose whole text is the value. */
  @NotNull
  PsiElement getValueElement();

  void sync(@NotNull CharSequence value);
}
