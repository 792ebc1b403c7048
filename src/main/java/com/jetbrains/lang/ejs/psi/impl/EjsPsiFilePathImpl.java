/*
 * PSI for a file path; its behavior comes entirely from EjsPsiElementImpl.
 */
package com.jetbrains.lang.ejs.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class EjsPsiFilePathImpl extends EjsPsiElementImpl {
  public EjsPsiFilePathImpl(@NotNull ASTNode node) {
    super(node);
  }
}
