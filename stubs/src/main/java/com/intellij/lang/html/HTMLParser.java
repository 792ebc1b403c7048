// Stand-in for the host IDE's HTMLParser: tolerant tags and attributes; <style> and <script> go to the CSS and JavaScript parsers.
package com.intellij.lang.html;

import com.intellij.lang.*;
import com.intellij.lang.javascript.JSParser;
import com.intellij.psi.css.impl.CssParser;
import com.intellij.psi.tree.IElementType;
import java.util.*;
import static com.intellij.psi.xml.XmlElementType.*;

/**
 * Unlike IntelliJ's HTMLParser, which implements PsiParser, this stub takes the builder in its
 * constructor. It also parses <style> and <script> bodies at once, with the CSS and JavaScript
 * parsers, inside the same tree.
 */
public class HTMLParser {
  private static final List<String> VOID_ELEMENTS =
    Arrays.asList("area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta", "param", "source", "track", "wbr");
  private final PsiBuilder myBuilder;
  public HTMLParser(PsiBuilder builder) { myBuilder = builder; }
  public ASTNode parse(IElementType root) {
    PsiBuilder.Marker file = myBuilder.mark();
    parseContent(new ArrayList<>());
    file.done(root);
    return myBuilder.getTreeBuilt();
  }
  private void parseContent(List<String> openTags) {
    while (!myBuilder.eof()) {
      IElementType type = myBuilder.getTokenType();
      if (type == XML_START_TAG_START) parseTag(openTags);
      else if (type == XML_END_TAG_START) {
        String name = endTagName();
        for (String open : openTags) if (open.equalsIgnoreCase(name)) return;
        PsiBuilder.Marker error = myBuilder.mark();
        parseEndTag();
        error.error("Unexpected end tag </" + name + ">");
      }
      else myBuilder.advanceLexer();
    }
  }
  private void parseTag(List<String> openTags) {
    PsiBuilder.Marker tag = myBuilder.mark();
    myBuilder.advanceLexer();
    String name = "";
    if (myBuilder.getTokenType() == XML_NAME) {
      name = myBuilder.getTokenText().toLowerCase();
      myBuilder.advanceLexer();
    }
    else myBuilder.error("Tag name expected");
    while (myBuilder.getTokenType() == XML_NAME) {
      PsiBuilder.Marker attribute = myBuilder.mark();
      myBuilder.advanceLexer();
      if (myBuilder.getTokenType() == XML_EQ) {
        myBuilder.advanceLexer();
        if (myBuilder.getTokenType() == XML_ATTRIBUTE_VALUE_TOKEN) myBuilder.advanceLexer();
        else myBuilder.error("Attribute value expected");
      }
      attribute.done(XML_ATTRIBUTE);
    }
    if (myBuilder.getTokenType() == XML_EMPTY_ELEMENT_END) myBuilder.advanceLexer();
    else if (myBuilder.getTokenType() != XML_TAG_END) myBuilder.error("'>' expected");
    else {
      myBuilder.advanceLexer();
      if (name.equals("style")) new CssParser(myBuilder).parseEmbedded();
      if (name.equals("script")) new JSParser(myBuilder).parseEmbedded();
      if (!VOID_ELEMENTS.contains(name)) {
        openTags.add(name);
        parseContent(openTags);
        openTags.remove(openTags.size() - 1);
        if (name.equals(endTagName())) parseEndTag();
      }
    }
    tag.done(XML_TAG);
  }
  private String endTagName() {
    if (myBuilder.getTokenType() != XML_END_TAG_START) return "";
    PsiBuilder.Marker start = myBuilder.mark();
    myBuilder.advanceLexer();
    String name = myBuilder.getTokenType() == XML_NAME ? myBuilder.getTokenText().toLowerCase() : "";
    start.rollbackTo();
    return name;
  }
  private void parseEndTag() {
    myBuilder.advanceLexer();
    if (myBuilder.getTokenType() == XML_NAME) myBuilder.advanceLexer();
    if (myBuilder.getTokenType() == XML_TAG_END) myBuilder.advanceLexer();
    else myBuilder.error("'>' expected");
  }
}
