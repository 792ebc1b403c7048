// Stand-in for the host IDE's CssUtil: the scope that CSS completion and resolving search from an element.
package com.intellij.psi.css.impl.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

public class CssUtil {
  public static GlobalSearchScope getCompletionAndResolvingScopeForElement(PsiElement element) {
    return GlobalSearchScope.allScope(element.getProject());
  }
}
