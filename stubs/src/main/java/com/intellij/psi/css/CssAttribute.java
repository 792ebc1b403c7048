// Stand-in for the host IDE's CssAttribute: an attribute selector such as [flex] or [type="text"].
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssAttribute extends PsiElement {
  String getName();
}
