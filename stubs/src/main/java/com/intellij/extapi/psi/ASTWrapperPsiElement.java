// Stand-in for the host IDE's ASTWrapperPsiElement: the PSI of a composite node that wraps it.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

public class ASTWrapperPsiElement implements PsiElement {
  private final ASTNode myNode;
  public ASTWrapperPsiElement(ASTNode node) { myNode = node; }
  public ASTNode getNode() { return myNode; }
  public String toString() { return getClass().getSimpleName() + "(" + myNode.getElementType() + ")"; }
}
