// Stand-in for the host IDE's JavaScript lexer: names, keywords, numbers, strings, templates, regexps, punctuation, comments.
package com.intellij.lang.javascript;

import com.intellij.lexer.LexerBase;
import java.util.*;
import static com.intellij.lang.javascript.JSTokenTypes.*;

public class JSLexer extends LexerBase {
  private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList(
    "break", "case", "catch", "class", "const", "continue", "debugger", "default", "delete", "do", "else", "export", "extends",
    "finally", "for", "function", "if", "import", "in", "instanceof", "let", "new", "return", "super", "switch", "this", "throw",
    "try", "typeof", "var", "void", "while", "with", "yield", "null", "true", "false"));
  private boolean myRegexpAllowed;
  protected void tokenize(CharSequence buffer, int start, int end) {
    myRegexpAllowed = true;
    int i = start;
    while (i < end) {
      char c = buffer.charAt(i);
      int from = i;
      if (Character.isWhitespace(c)) {
        i = whiteSpace(buffer, i, end);
        continue;
      }
      if (startsWith(buffer, i, end, "//")) {
        while (i < end && buffer.charAt(i) != '\n') i++;
        add(END_OF_LINE_COMMENT, from);
        continue;
      }
      if (startsWith(buffer, i, end, "/*")) {
        int close = indexOf(buffer, "*/", i + 2, end);
        add(C_STYLE_COMMENT, i);
        i = close < 0 ? end : close + 2;
        continue;
      }
      boolean value = true;
      if (c == '"' || c == '\'') {
        add(STRING_LITERAL, i);
        i = skipString(buffer, i, end, true);
      }
      else if (c == '`') {
        // The whole template, ${...} parts included, is one token in this stub; IntelliJ's
        // JavaScript lexer splits it into backquotes, text parts and embedded expressions.
        add(STRING_TEMPLATE, i);
        i = template(buffer, i, end);
      }
      else if (Character.isDigit(c) || c == '.' && i + 1 < end && Character.isDigit(buffer.charAt(i + 1))) {
        while (i < end && (Character.isLetterOrDigit(buffer.charAt(i)) || buffer.charAt(i) == '.' || buffer.charAt(i) == '_')) i++;
        add(NUMERIC_LITERAL, from);
      }
      else if (Character.isJavaIdentifierStart(c)) {
        while (i < end && Character.isJavaIdentifierPart(buffer.charAt(i))) i++;
        boolean keyword = KEYWORDS.contains(buffer.subSequence(from, i).toString());
        // Every keyword shares KEYWORD here; IntelliJ's JavaScript lexer gives each keyword its
        // own token type.
        add(keyword ? KEYWORD : IDENTIFIER, from);
        value = !keyword || "this super null true false".contains(buffer.subSequence(from, i));
      }
      else if (c == '/' && myRegexpAllowed && (i = regexp(buffer, i, end)) > from) add(REGEXP_LITERAL, from);
      else {
        add(PUNCTUATION, from);
        i = startsWith(buffer, from, end, "=>") ? from + 2 : from + 1;
        value = c == ')' || c == ']' || c == '}';
      }
      myRegexpAllowed = !value;
    }
  }
  private static int template(CharSequence buffer, int i, int end) {
    int depth = 0;
    for (i++; i < end; i++) {
      char c = buffer.charAt(i);
      if (c == '\\') i++;
      else if (c == '`' && depth == 0) return i + 1;
      else if (c == '{' && (depth > 0 || buffer.charAt(i - 1) == '$')) depth++;
      else if (c == '}' && depth > 0) depth--;
    }
    return end;
  }
  private static int regexp(CharSequence buffer, int i, int end) {
    boolean inClass = false;
    for (int j = i + 1; j < end; j++) {
      char c = buffer.charAt(j);
      if (c == '\n') return i;
      if (c == '\\') j++;
      else if (c == '[') inClass = true;
      else if (c == ']') inClass = false;
      else if (c == '/' && !inClass) {
        for (j++; j < end && Character.isLetter(buffer.charAt(j)); ) j++;
        return j;
      }
    }
    return i;
  }
}
