// Stand-in for the host IDE's CompletionUtil: the original of an element of a completion copy.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public class CompletionUtil {
  public static <T extends PsiElement> T getOriginalOrSelf(T psi) { return psi; }
}
