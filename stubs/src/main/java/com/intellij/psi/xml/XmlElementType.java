// Stand-in for the host IDE's XmlElementType and XmlTokenType: the tokens and nodes of HTML markup.
package com.intellij.psi.xml;

import com.intellij.lang.html.HTMLLanguage;
import com.intellij.psi.tree.*;

public interface XmlElementType {
  IFileElementType HTML_FILE = new IFileElementType("HTML_FILE", HTMLLanguage.INSTANCE);
  IElementType XML_TAG = type("XML_TAG");
  IElementType XML_ATTRIBUTE = type("XML_ATTRIBUTE");
  IElementType XML_START_TAG_START = type("XML_START_TAG_START");
  IElementType XML_END_TAG_START = type("XML_END_TAG_START");
  IElementType XML_TAG_END = type("XML_TAG_END");
  IElementType XML_EMPTY_ELEMENT_END = type("XML_EMPTY_ELEMENT_END");
  IElementType XML_NAME = type("XML_NAME");
  IElementType XML_EQ = type("XML_EQ");
  IElementType XML_ATTRIBUTE_VALUE_TOKEN = type("XML_ATTRIBUTE_VALUE_TOKEN");
  IElementType XML_DATA_CHARACTERS = type("XML_DATA_CHARACTERS");
  IElementType XML_COMMENT = type("XML_COMMENT");
  IElementType XML_DOCTYPE = type("XML_DOCTYPE");
  /**
   * Every type here gets the HTML language; in the IDE, the XML tag and token types have the XML
   * language.
   */
  static IElementType type(String name) { return new IElementType(name, HTMLLanguage.INSTANCE); }
}
