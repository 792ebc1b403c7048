// Stand-in for the host IDE's XMLLanguage: the base of HTML.
package com.intellij.lang.xml;

import com.intellij.lang.Language;

public class XMLLanguage extends Language {
  public static final XMLLanguage INSTANCE = new XMLLanguage(null, "XML");
  protected XMLLanguage(Language baseLanguage, String id) { super(baseLanguage, id); }
}
