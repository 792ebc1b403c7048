// Stand-in for the host IDE's CSS parser: rulesets, attribute selectors, declarations, at-rules, with error elements.
package com.intellij.psi.css.impl;

import com.intellij.lang.*;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.tree.IElementType;
import static com.intellij.psi.css.impl.CssElementTypes.*;

public class CssParser {
  private final PsiBuilder myBuilder;
  public CssParser(PsiBuilder builder) { myBuilder = builder; }
  public ASTNode parse(IElementType root) {
    PsiBuilder.Marker file = myBuilder.mark();
    parseRules(false);
    file.done(root);
    return myBuilder.getTreeBuilt();
  }
  public void parseEmbedded() { PsiBuilder.Marker stylesheet = myBuilder.mark(); parseRules(false); stylesheet.done(CSS_STYLESHEET); }
  private IElementType type() { return myBuilder.getTokenType(); }
  private boolean atEnd() { return myBuilder.eof() || type().getLanguage() != CSSLanguage.INSTANCE; }
  private void parseRules(boolean inBlock) {
    while (!atEnd()) {
      if (type() == CSS_RBRACE) {
        if (inBlock) return;
        PsiBuilder.Marker error = myBuilder.mark();
        myBuilder.advanceLexer();
        error.error("Unexpected '}'");
      }
      else if (type() == CSS_ATKEYWORD) parseAtRule();
      else {
        PsiBuilder.Marker ruleset = myBuilder.mark();
        PsiBuilder.Marker selectors = myBuilder.mark();
        while (!atEnd() && type() != CSS_LBRACE && type() != CSS_RBRACE) {
          if (type() == CSS_LBRACKET) parseAttribute();
          else myBuilder.advanceLexer();
        }
        selectors.done(CSS_SELECTOR_LIST);
        if (type() == CSS_LBRACE) parseBlock();
        else myBuilder.error("'{' expected");
        ruleset.done(CSS_RULESET);
      }
    }
  }
  private void parseAtRule() {
    PsiBuilder.Marker rule = myBuilder.mark();
    boolean holdsRules = myBuilder.getTokenText().matches("(?i)@(media|supports|document|.*keyframes)");
    myBuilder.advanceLexer();
    while (!atEnd() && type() != CSS_SEMICOLON && type() != CSS_LBRACE && type() != CSS_RBRACE) myBuilder.advanceLexer();
    if (type() == CSS_SEMICOLON) myBuilder.advanceLexer();
    else if (type() == CSS_LBRACE && holdsRules) {
      myBuilder.advanceLexer();
      parseRules(true);
      expectRBrace();
    }
    else if (type() == CSS_LBRACE) parseBlock();
    rule.done(CSS_AT_RULE);
  }
  private void parseAttribute() {
    PsiBuilder.Marker attribute = myBuilder.mark();
    myBuilder.advanceLexer();
    if (type() == CSS_IDENT) myBuilder.advanceLexer();
    else myBuilder.error("Attribute name expected");
    while (!atEnd() && type() != CSS_RBRACKET && type() != CSS_LBRACE && type() != CSS_RBRACE) myBuilder.advanceLexer();
    if (type() == CSS_RBRACKET) myBuilder.advanceLexer();
    else myBuilder.error("']' expected");
    attribute.done(CSS_ATTRIBUTE);
  }
  private void parseBlock() {
    PsiBuilder.Marker block = myBuilder.mark();
    myBuilder.advanceLexer();
    while (!atEnd() && type() != CSS_RBRACE) {
      if (type() == CSS_SEMICOLON) myBuilder.advanceLexer();
      else parseDeclaration();
    }
    expectRBrace();
    block.done(CSS_BLOCK);
  }
  private void expectRBrace() {
    if (type() == CSS_RBRACE) myBuilder.advanceLexer();
    else myBuilder.error("'}' expected");
  }
  private void parseDeclaration() {
    PsiBuilder.Marker declaration = myBuilder.mark();
    if (type() != CSS_IDENT) {
      skipToDeclarationEnd();
      declaration.error("Property name expected");
      return;
    }
    myBuilder.advanceLexer();
    if (type() != CSS_COLON) {
      PsiBuilder.Marker error = myBuilder.mark();
      skipToDeclarationEnd();
      error.error("':' expected");
      declaration.done(CSS_DECLARATION);
      return;
    }
    myBuilder.advanceLexer();
    PsiBuilder.Marker terms = myBuilder.mark();
    boolean empty = true;
    while (!atEnd() && type() != CSS_SEMICOLON && type() != CSS_RBRACE && type() != CSS_LBRACE) {
      PsiBuilder.Marker number = type() == CSS_NUMBER_TOKEN ? myBuilder.mark() : null;
      myBuilder.advanceLexer();
      if (number != null) number.done(CSS_NUMBER);
      empty = false;
    }
    if (empty) {
      terms.drop();
      myBuilder.error("Value expected");
    }
    else terms.done(CSS_TERM_LIST);
    declaration.done(CSS_DECLARATION);
  }
  private void skipToDeclarationEnd() { while (!atEnd() && type() != CSS_SEMICOLON && type() != CSS_RBRACE) myBuilder.advanceLexer(); }
}
