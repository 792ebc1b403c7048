/*
 * PSI for an include statement; its behavior comes entirely from EjsPsiElementImpl.
 */
package com.jetbrains.lang.ejs.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class EjsPsiIncludeStatementImpl extends EjsPsiElementImpl {
  public EjsPsiIncludeStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
