// Stand-in for the host IDE's PsiParser: builds a tree from a builder's tokens.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiParser {
  ASTNode parse(IElementType root, PsiBuilder builder);
}
