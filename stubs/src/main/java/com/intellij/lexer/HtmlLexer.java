// Stand-in for the host IDE's HtmlLexer: markup tokens; the text of <style> is lexed as CSS and of <script> as JavaScript.
package com.intellij.lexer;

import com.intellij.lang.javascript.JSLexer;
import com.intellij.psi.css.impl.CssLexer;
import static com.intellij.psi.xml.XmlElementType.*;

public class HtmlLexer extends LexerBase {
  protected void tokenize(CharSequence buffer, int start, int end) {
    int i = start;
    while (i < end) {
      char c = buffer.charAt(i);
      char next = i + 1 < end ? buffer.charAt(i + 1) : 0;
      int from = i;
      if (startsWith(buffer, i, end, "<!--")) {
        int close = indexOf(buffer, "-->", i + 4, end);
        add(XML_COMMENT, i);
        i = close < 0 ? end : close + 3;
      }
      else if (c == '<' && (next == '!' || next == '?')) {
        int close = indexOf(buffer, ">", i, end);
        add(XML_DOCTYPE, i);
        i = close < 0 ? end : close + 1;
      }
      else if (c == '<' && (Character.isLetter(next) || next == '/')) i = tag(buffer, i, end);
      else if (Character.isWhitespace(c)) {
        i = whiteSpace(buffer, i, end);
      }
      else {
        do i++;
        while (i < end && !Character.isWhitespace(buffer.charAt(i)) && buffer.charAt(i) != '<');
        add(XML_DATA_CHARACTERS, from);
      }
    }
  }
  private int tag(CharSequence buffer, int i, int end) {
    boolean closing = buffer.charAt(i + 1) == '/';
    add(closing ? XML_END_TAG_START : XML_START_TAG_START, i);
    i += closing ? 2 : 1;
    int nameStart = i;
    i = name(buffer, i, end);
    String name = buffer.subSequence(nameStart, i).toString().toLowerCase();
    if (i > nameStart) add(XML_NAME, nameStart);
    boolean afterEq = false;
    while (i < end) {
      char c = buffer.charAt(i);
      int from = i;
      if (Character.isWhitespace(c)) {
        i = whiteSpace(buffer, i, end);
        continue;
      }
      if (c == '<') return i;
      if (c == '>') {
        add(XML_TAG_END, i);
        return closing || !(name.equals("style") || name.equals("script")) ? i + 1 : embedded(buffer, i + 1, end, name);
      }
      if (c == '/' && i + 1 < end && buffer.charAt(i + 1) == '>') {
        add(XML_EMPTY_ELEMENT_END, i);
        return i + 2;
      }
      if (c == '=') {
        add(XML_EQ, i++);
        afterEq = true;
        continue;
      }
      i = c == '"' || c == '\'' ? skipString(buffer, i, end, false) : Math.max(name(buffer, i, end), i + 1);
      add(afterEq || c == '"' || c == '\'' ? XML_ATTRIBUTE_VALUE_TOKEN : XML_NAME, from);
      afterEq = false;
    }
    return i;
  }
  private static int name(CharSequence buffer, int i, int end) {
    while (i < end) {
      char c = buffer.charAt(i);
      if (Character.isWhitespace(c) || "=<>\"'".indexOf(c) >= 0 || c == '/' && i + 1 < end && buffer.charAt(i + 1) == '>') break;
      i++;
    }
    return i;
  }
  private int embedded(CharSequence buffer, int i, int end, String name) {
    int close = indexOf(buffer, "</" + name, i, end);
    if (close < 0) close = end;
    // This stub splices the CSS or JavaScript tokens into the lexer's own stream; IntelliJ's
    // HtmlLexer returns a <style> or <script> body as one embedded token that its language parses
    // later.
    addAll(name.equals("style") ? new CssLexer() : new JSLexer(), buffer, i, close);
    return close;
  }
}
