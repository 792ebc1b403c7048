// Stand-in for the host IDE's CssTermList: the value of a CSS declaration.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssTermList extends PsiElement {
}
