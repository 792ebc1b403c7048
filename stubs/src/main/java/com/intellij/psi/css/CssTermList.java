// Stand-in for the host IDE's CssTermList: the value of a declaration; numbers in it are CSS_NUMBER nodes, units their next leaves.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssTermList extends PsiElement {
}
