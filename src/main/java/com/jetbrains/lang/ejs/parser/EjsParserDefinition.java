/*
 * Wires EJS into the platform's parsing. The lexer gets both project delimiters, "<%" and "%>"
 * unless the project stores others, while the parser gets only the close delimiter for its error
 * message. Block comments are the comment tokens, and no token counts as a string literal.
 * Elements come from the EjsTokenTypes factory, and the file root is an EjsFile.
 */
package com.jetbrains.lang.ejs.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.lang.ejs.lexer.EjsLexer;
import com.jetbrains.lang.ejs.psi.EjsFile;
import com.jetbrains.lang.ejs.psi.EjsTokenTypes;
import com.jetbrains.lang.ejs.util.EjsUtils;

public class EjsParserDefinition implements ParserDefinition {
  private static final TokenSet COMMENTS = TokenSet.create(EjsTokenTypes.BLOCK_COMMENT);

  @Override
  public Lexer createLexer(Project project) {
    return new EjsLexer(EjsUtils.getDelimiters(project));
  }

  @Override
  public PsiParser createParser(Project project) {
    return new EjsParser(EjsUtils.getDelimiters(project).second);
  }

  @Override
  public IFileElementType getFileNodeType() {
    return EjsTokenTypes.EJS_FILE;
  }

  @Override
  public TokenSet getCommentTokens() {
    return COMMENTS;
  }

  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    return EjsTokenTypes.FACTORY.createElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new EjsFile(viewProvider);
  }
}
