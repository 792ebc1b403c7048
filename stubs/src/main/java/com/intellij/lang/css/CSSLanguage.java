// Stand-in for the host IDE's CSSLanguage: the CSS language, registered with its parser definition when first touched.
package com.intellij.lang.css;

import com.intellij.lang.*;
import com.intellij.psi.css.impl.CssParserDefinition;

public class CSSLanguage extends Language {
  public static final CSSLanguage INSTANCE = new CSSLanguage();
  static {
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(INSTANCE, new CssParserDefinition());
  }
  private CSSLanguage() { super("CSS"); }
}
