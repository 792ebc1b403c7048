/*
 * PSI for an open delimiter; its behavior comes entirely from EjsPsiElementImpl.
 */
package com.jetbrains.lang.ejs.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class EjsPsiOpenBraceImpl extends EjsPsiElementImpl {
  public EjsPsiOpenBraceImpl(@NotNull ASTNode node) {
    super(node);
  }
}
