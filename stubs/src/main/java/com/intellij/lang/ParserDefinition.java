// Stand-in for the host IDE's ParserDefinition: how a language is lexed, parsed and turned into PSI.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;

public interface ParserDefinition {
  Lexer createLexer(Project project);
  PsiParser createParser(Project project);
  IFileElementType getFileNodeType();
  default TokenSet getWhitespaceTokens() { return TokenSet.create(TokenType.WHITE_SPACE); }
  TokenSet getCommentTokens();
  TokenSet getStringLiteralElements();
  PsiElement createElement(ASTNode node);
  PsiFile createFile(FileViewProvider viewProvider);
}
