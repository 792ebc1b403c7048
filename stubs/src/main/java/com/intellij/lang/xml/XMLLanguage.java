// Stand-in for the host IDE's XMLLanguage: the XML language object (id "XML").
package com.intellij.lang.xml;

import com.intellij.lang.Language;

public class XMLLanguage extends Language {
  public static final XMLLanguage INSTANCE = new XMLLanguage();

  private XMLLanguage() {
    super("XML");
  }

  protected XMLLanguage(Language baseLanguage, String id) {
    super(baseLanguage, id);
  }
}
