package com.jetbrains.liveEdit.valueAdjuster;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public abstract class ValueAdjusterFactory {
  public static final ExtensionPointName<ValueAdjusterFactory> EP_NAME = ExtensionPointName.create("com.jetbrains.liveEdit.valueAdjusterFactory");

  /**
   * The adjuster of the value at the caret, or null if this factory doesn't handle it.
   */
  @Nullable
  public abstract ValueAdjuster createAdjuster(PsiElement elementAtCaret);
}
