// Stand-in for the host IDE's PsiComment: a comment leaf.
package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

public interface PsiComment extends PsiElement {
  default IElementType getTokenType() { return getNode().getElementType(); }
}
