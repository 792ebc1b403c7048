// Stand-in for the host IDE's CompletionUtil: the original of an element of a completion copy.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public class CompletionUtil {
  /** The stand-in makes no completion copies, so each element is its own original. */
  public static <T extends PsiElement> T getOriginalOrSelf(T psi) {
    return psi;
  }
}
