// Stand-in for the host IDE's PsiErrorElement: where a parser reported a syntax error.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
  String getErrorDescription();
}
