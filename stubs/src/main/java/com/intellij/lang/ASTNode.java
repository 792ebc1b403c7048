// Stand-in for the host IDE's ASTNode: a node of the one syntax tree that every language shares.
package com.intellij.lang;

import com.intellij.openapi.util.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.*;

public interface ASTNode extends UserDataHolder {
  IElementType getElementType();
  String getText();
  CharSequence getChars();
  int getTextLength();
  int getStartOffset();
  TextRange getTextRange();
  ASTNode getTreeParent();
  ASTNode getFirstChildNode();
  ASTNode getLastChildNode();
  ASTNode getTreeNext();
  ASTNode[] getChildren(TokenSet filter);
  ASTNode findChildByType(IElementType type);
  PsiElement getPsi();
}
