// Stand-in for the host IDE's Lookup: the completion popup of an editor, at an element of a file.
package com.intellij.codeInsight.lookup;

import com.intellij.psi.*;

public interface Lookup {
  PsiElement getPsiElement();
  PsiFile getPsiFile();
  void addLookupListener(LookupListener listener);
}
