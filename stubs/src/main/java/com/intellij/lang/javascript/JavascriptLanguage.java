// Stand-in for the host IDE's JavascriptLanguage: the JavaScript language, registered with its parser definition when first touched.
package com.intellij.lang.javascript;

import com.intellij.lang.*;

public class JavascriptLanguage extends Language {
  public static final JavascriptLanguage INSTANCE = new JavascriptLanguage();
  static {
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(INSTANCE, new JavascriptParserDefinition());
  }
  private JavascriptLanguage() { super("JavaScript"); }
}
