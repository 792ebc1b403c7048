// Stand-in for the host IDE's UndoRefactoringElementAdapter: a move or a rename both end in refactored().
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;

public abstract class UndoRefactoringElementAdapter implements RefactoringElementListener {
  public void elementRenamed(PsiElement newElement) { refactored(newElement, null); }
  protected abstract void refactored(PsiElement element, String oldQualifiedName);
}
