/*
 * PSI for a close delimiter; its behavior comes entirely from EjsPsiElementImpl.
 */
package com.jetbrains.lang.ejs.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class EjsPsiCloseBraceImpl extends EjsPsiElementImpl {
  public EjsPsiCloseBraceImpl(@NotNull ASTNode node) {
    super(node);
  }
}
