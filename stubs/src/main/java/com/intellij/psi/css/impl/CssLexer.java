// Stand-in for the host IDE's CSS lexer: identifiers, signed numbers, strings, hashes, at-keywords, punctuation, comments, whitespace.
package com.intellij.psi.css.impl;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;
import static com.intellij.psi.css.impl.CssElementTypes.*;

public class CssLexer extends LexerBase {
  private static final IElementType[] PUNCTUATION = {CSS_LBRACE, CSS_RBRACE, CSS_LBRACKET, CSS_RBRACKET, CSS_COLON, CSS_SEMICOLON};
  protected void tokenize(CharSequence buffer, int start, int end) {
    int i = start;
    while (i < end) {
      char c = buffer.charAt(i);
      int from = i;
      if (Character.isWhitespace(c)) {
        i = whiteSpace(buffer, i, end);
      }
      else if (startsWith(buffer, i, end, "/*")) {
        int close = indexOf(buffer, "*/", i + 2, end);
        add(CSS_COMMENT, i);
        i = close < 0 ? end : close + 2;
      }
      else if (c == '"' || c == '\'') {
        add(CSS_STRING, i);
        i = skipString(buffer, i, end, true);
      }
      else if (isNumberStart(buffer, i, end)) {
        i++;
        while (i < end && (Character.isDigit(buffer.charAt(i)) || buffer.charAt(i) == '.' && i + 1 < end && Character.isDigit(buffer.charAt(i + 1)))) i++;
        add(CSS_NUMBER_TOKEN, from);
      }
      else if ((c == '#' || c == '@') && i + 1 < end && isNameChar(buffer.charAt(i + 1))) {
        add(c == '#' ? CSS_HASH : CSS_ATKEYWORD, i);
        i = name(buffer, i + 1, end);
      }
      else if (isNameChar(c) && !Character.isDigit(c) && !(c == '-' && (i + 1 >= end || !isNameChar(buffer.charAt(i + 1))))) {
        add(CSS_IDENT, i);
        i = name(buffer, i, end);
      }
      else {
        int index = "{}[]:;".indexOf(c);
        add(index < 0 ? CSS_SYMBOL : PUNCTUATION[index], i);
        i++;
      }
    }
  }
  private boolean isNumberStart(CharSequence buffer, int i, int end) {
    char c = buffer.charAt(i);
    if ((c == '-' || c == '+') && lastType() != CSS_IDENT && lastType() != CSS_NUMBER_TOKEN && i + 1 < end) {
      i++;
      c = buffer.charAt(i);
    }
    return Character.isDigit(c) || c == '.' && i + 1 < end && Character.isDigit(buffer.charAt(i + 1));
  }
  private static boolean isNameChar(char c) { return Character.isLetterOrDigit(c) || c == '-' || c == '_' || c > 127; }
  private static int name(CharSequence buffer, int i, int end) {
    while (i < end && isNameChar(buffer.charAt(i))) i++;
    return i;
  }
}
