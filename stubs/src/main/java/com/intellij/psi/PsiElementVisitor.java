// Stand-in for the host IDE's PsiElementVisitor: visits elements; files go to visitFile.
package com.intellij.psi;

public abstract class PsiElementVisitor {
  public void visitElement(PsiElement element) { }
  public void visitFile(PsiFile file) { visitElement(file); }
}
