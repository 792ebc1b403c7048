/*
 * PSI for a brace pair, whose opener is read from the first child of its AST node.
 */
package com.jetbrains.lang.ejs.psi.impl;

import com.intellij.lang.ASTNode;
import com.jetbrains.lang.ejs.psi.EjsPsiBraces;
import com.jetbrains.lang.ejs.psi.EjsPsiElement;
import com.jetbrains.lang.ejs.psi.EjsTokenTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjsPsiBracesImpl extends EjsPsiElementImpl implements EjsPsiBraces {
  public EjsPsiBracesImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public EjsPsiElement getOpenBrace() {
    // The first child: later open braces inside the pair are content, not its opener.
    ASTNode first = getNode().getFirstChildNode();
    // Returns null when the pair has no children or starts with something other than an opener.
    // The cast expects the opener's PSI to be an EjsPsiElement.
    return first != null && EjsTokenTypes.OPEN_BRACES.contains(first.getElementType()) ? (EjsPsiElement)first.getPsi() : null;
  }
}
