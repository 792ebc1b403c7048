// Stand-in for the host IDE's CssAttribute: an attribute selector such as [flex] or [type="text"].
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

public interface CssAttribute extends PsiElement {
  /** The attribute's name, or null if the brackets hold none. */
  String getName();
}
