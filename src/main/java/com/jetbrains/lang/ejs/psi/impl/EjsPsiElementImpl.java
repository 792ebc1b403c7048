/*
 * The base EJS PSI element: it wraps an AST node and reports that node's element type as its token
 * type, which the EJS PSI subclasses inherit unchanged.
 */
package com.jetbrains.lang.ejs.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.lang.ejs.psi.EjsPsiElement;

import org.jetbrains.annotations.NotNull;

public class EjsPsiElementImpl extends ASTWrapperPsiElement implements EjsPsiElement {
  public EjsPsiElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public IElementType getTokenType() {
    return getNode().getElementType();
  }
}
