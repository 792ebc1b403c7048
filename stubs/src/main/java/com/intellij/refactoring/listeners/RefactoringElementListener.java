// Stand-in for the host IDE's RefactoringElementListener: told when an element was moved or renamed.
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;

public interface RefactoringElementListener {
  void elementRenamed(PsiElement newElement);
}
