// Stand-in for the host IDE's HTMLLanguage: the HTML language object (id "HTML"), a kind of XML.
package com.intellij.lang.html;

import com.intellij.lang.xml.XMLLanguage;

public class HTMLLanguage extends XMLLanguage {
  public static final HTMLLanguage INSTANCE = new HTMLLanguage();

  private HTMLLanguage() {
    super(XMLLanguage.INSTANCE, "HTML");
  }
}
