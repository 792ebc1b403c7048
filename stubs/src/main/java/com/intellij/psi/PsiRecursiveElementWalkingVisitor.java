// Stand-in for the host IDE's PsiRecursiveElementWalkingVisitor: walks the elements below depth first until stopWalking.
package com.intellij.psi;

public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  private boolean myStopped;
  public void visitElement(PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null && !myStopped; child = child.getNextSibling()) child.accept(this);
  }
  public void stopWalking() { myStopped = true; }
}
