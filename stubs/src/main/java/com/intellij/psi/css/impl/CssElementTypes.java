// Stand-in for the host IDE's CssElementTypes: the CSS element types that the project's code reads.
package com.intellij.psi.css.impl;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.tree.IElementType;

public interface CssElementTypes {
  IElementType CSS_NUMBER = new IElementType("CSS_NUMBER", CSSLanguage.INSTANCE);
}
