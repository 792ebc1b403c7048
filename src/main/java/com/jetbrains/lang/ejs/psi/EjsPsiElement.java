/*
 * An EJS PSI element that reports the element type of its AST node.
 */
package com.jetbrains.lang.ejs.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface EjsPsiElement extends PsiElement {
  IElementType getTokenType();
}
