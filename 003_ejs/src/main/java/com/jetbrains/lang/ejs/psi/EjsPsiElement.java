package com.jetbrains.lang.ejs.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface EjsPsiElement extends PsiElement {
  /**
   * The type of this element's node: for a brace, the brace's token type.
   */
  IElementType getTokenType();
}
