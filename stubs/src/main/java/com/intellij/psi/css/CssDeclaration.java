// Stand-in for the host IDE's CssDeclaration: a property and its value in a CSS rule.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssDeclaration extends PsiElement {
  String getPropertyName();

  CssTermList getValue();
}
