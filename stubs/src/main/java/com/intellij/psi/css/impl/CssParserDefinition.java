// Stand-in for the host IDE's CSS parser definition: lexer, parser and PSI (file, declarations, term lists, attribute selectors).
package com.intellij.psi.css.impl;

import com.intellij.extapi.psi.*;
import com.intellij.lang.*;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.css.*;
import com.intellij.psi.tree.*;
import static com.intellij.psi.css.impl.CssElementTypes.*;

public class CssParserDefinition implements ParserDefinition {
  public Lexer createLexer(Project project) { return new CssLexer(); }
  public PsiParser createParser(Project project) { return (root, builder) -> new CssParser(builder).parse(root); }
  public IFileElementType getFileNodeType() { return CSS_FILE; }
  public TokenSet getCommentTokens() { return TokenSet.create(CSS_COMMENT); }
  public TokenSet getStringLiteralElements() { return TokenSet.create(CSS_STRING); }
  public PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == CSS_DECLARATION) return new Declaration(node);
    if (type == CSS_TERM_LIST) return new TermList(node);
    if (type == CSS_ATTRIBUTE) return new Attribute(node);
    return null;
  }
  public PsiFile createFile(FileViewProvider viewProvider) { return new File(viewProvider); }
  private static String identifier(ASTNode node) {
    ASTNode identifier = node.findChildByType(CSS_IDENT);
    return identifier == null ? null : identifier.getText();
  }
  static class File extends PsiFileBase implements CssFile {
    File(FileViewProvider viewProvider) { super(viewProvider, CSSLanguage.INSTANCE); }
  }
  static class Declaration extends ASTWrapperPsiElement implements CssDeclaration {
    Declaration(ASTNode node) { super(node); }
    public String getPropertyName() { return identifier(getNode()); }
    public CssTermList getValue() {
      ASTNode value = getNode().findChildByType(CSS_TERM_LIST);
      return value == null ? null : (CssTermList)value.getPsi();
    }
  }
  static class TermList extends ASTWrapperPsiElement implements CssTermList {
    TermList(ASTNode node) { super(node); }
  }
  static class Attribute extends ASTWrapperPsiElement implements CssAttribute {
    Attribute(ASTNode node) { super(node); }
    public String getName() { return identifier(getNode()); }
  }
}
