// Stand-in for the host IDE's HTMLLanguage: the HTML language, registered with its parser definition when first touched.
package com.intellij.lang.html;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.xml.XMLLanguage;

public class HTMLLanguage extends XMLLanguage {
  public static final HTMLLanguage INSTANCE = new HTMLLanguage();
  static {
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(INSTANCE, new HTMLParserDefinition());
  }
  private HTMLLanguage() { super(XMLLanguage.INSTANCE, "HTML"); }
}
