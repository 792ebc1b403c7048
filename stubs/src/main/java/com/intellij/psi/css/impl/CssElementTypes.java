// Stand-in for the host IDE's CssElementTypes: the tokens and nodes of CSS.
package com.intellij.psi.css.impl;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.tree.*;

public interface CssElementTypes {
  IFileElementType CSS_FILE = new IFileElementType("CSS_FILE", CSSLanguage.INSTANCE);
  IElementType CSS_STYLESHEET = type("CSS_STYLESHEET");
  IElementType CSS_RULESET = type("CSS_RULESET");
  IElementType CSS_AT_RULE = type("CSS_AT_RULE");
  IElementType CSS_SELECTOR_LIST = type("CSS_SELECTOR_LIST");
  IElementType CSS_ATTRIBUTE = type("CSS_ATTRIBUTE");
  IElementType CSS_BLOCK = type("CSS_BLOCK");
  IElementType CSS_DECLARATION = type("CSS_DECLARATION");
  IElementType CSS_TERM_LIST = type("CSS_TERM_LIST");
  IElementType CSS_NUMBER = type("CSS_NUMBER");
  IElementType CSS_NUMBER_TOKEN = type("CSS_NUMBER_TOKEN");
  IElementType CSS_IDENT = type("CSS_IDENT");
  IElementType CSS_STRING = type("CSS_STRING");
  IElementType CSS_HASH = type("CSS_HASH");
  IElementType CSS_ATKEYWORD = type("CSS_ATKEYWORD");
  IElementType CSS_LBRACE = type("CSS_LBRACE");
  IElementType CSS_RBRACE = type("CSS_RBRACE");
  IElementType CSS_LBRACKET = type("CSS_LBRACKET");
  IElementType CSS_RBRACKET = type("CSS_RBRACKET");
  IElementType CSS_COLON = type("CSS_COLON");
  IElementType CSS_SEMICOLON = type("CSS_SEMICOLON");
  IElementType CSS_SYMBOL = type("CSS_SYMBOL");
  IElementType CSS_COMMENT = type("CSS_COMMENT");
  static IElementType type(String name) { return new IElementType(name, CSSLanguage.INSTANCE); }
}
