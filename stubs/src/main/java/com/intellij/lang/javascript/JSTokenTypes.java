// Stand-in for the host IDE's JSTokenTypes and JSElementTypes: JavaScript tokens, functions and a <script>'s content.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.*;

public interface JSTokenTypes {
  IFileElementType FILE = new IFileElementType("JS_FILE", JavascriptLanguage.INSTANCE);
  IElementType FUNCTION = type("JS_FUNCTION");
  IElementType EMBEDDED_CONTENT = type("JS_EMBEDDED_CONTENT");
  IElementType IDENTIFIER = type("JS_IDENTIFIER");
  IElementType KEYWORD = type("JS_KEYWORD");
  IElementType NUMERIC_LITERAL = type("JS_NUMERIC_LITERAL");
  IElementType STRING_LITERAL = type("JS_STRING_LITERAL");
  IElementType STRING_TEMPLATE = type("JS_STRING_TEMPLATE");
  IElementType REGEXP_LITERAL = type("JS_REGEXP_LITERAL");
  /**
   * All operators and brackets share this type; IntelliJ's JSTokenTypes gives each its own, such
   * as LPAR.
   */
  IElementType PUNCTUATION = type("JS_PUNCTUATION");
  IElementType END_OF_LINE_COMMENT = type("JS_END_OF_LINE_COMMENT");
  IElementType C_STYLE_COMMENT = type("JS_C_STYLE_COMMENT");
  static IElementType type(String name) { return new IElementType(name, JavascriptLanguage.INSTANCE); }
}
