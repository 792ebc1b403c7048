// Stand-in for the host IDE's CssDeclaration: "property: value" inside a rule's block.
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssDeclaration extends PsiElement {
  String getPropertyName();
  CssTermList getValue();
}
