// Stand-in for the host IDE's PsiElementProcessor: takes elements one by one; false stops the walk.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public interface PsiElementProcessor<T extends PsiElement> {
  boolean execute(T element);
}
