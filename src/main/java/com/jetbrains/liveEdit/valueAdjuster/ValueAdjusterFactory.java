/*
 * Extension point whose factories build an adjuster for the element at the caret, or return null
 * for elements they don't handle.
 */
package com.jetbrains.liveEdit.valueAdjuster;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public abstract class ValueAdjusterFactory {
  public static final ExtensionPointName<ValueAdjusterFactory> EP_NAME = ExtensionPointName.create("com.jetbrains.liveEdit.valueAdjusterFactory");

  @Nullable
  public abstract ValueAdjuster createAdjuster(PsiElement elementAtCaret);
}
