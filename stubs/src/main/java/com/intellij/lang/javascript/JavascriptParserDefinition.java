// Stand-in for the host IDE's JavaScript parser definition: lexer, parser and PSI (the file and its functions).
package com.intellij.lang.javascript;

import com.intellij.extapi.psi.*;
import com.intellij.lang.*;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;

public class JavascriptParserDefinition implements ParserDefinition {
  public Lexer createLexer(Project project) { return new JSLexer(); }
  public PsiParser createParser(Project project) { return (root, builder) -> new JSParser(builder).parse(root); }
  public IFileElementType getFileNodeType() { return JSTokenTypes.FILE; }
  public TokenSet getCommentTokens() { return TokenSet.create(JSTokenTypes.END_OF_LINE_COMMENT, JSTokenTypes.C_STYLE_COMMENT); }
  public TokenSet getStringLiteralElements() { return TokenSet.create(JSTokenTypes.STRING_LITERAL, JSTokenTypes.STRING_TEMPLATE); }
  /**
   * Only FUNCTION nodes get PSI in this stub and others give null; IntelliJ's JavaScript
   * definition creates PSI for its statements and expressions too.
   */
  public PsiElement createElement(ASTNode node) { return node.getElementType() == JSTokenTypes.FUNCTION ? new Function(node) : null; }
  public PsiFile createFile(FileViewProvider viewProvider) { return new File(viewProvider); }
  static class File extends PsiFileBase {
    File(FileViewProvider viewProvider) { super(viewProvider, JavascriptLanguage.INSTANCE); }
  }
  static class Function extends ASTWrapperPsiElement implements JSFunction {
    Function(ASTNode node) { super(node); }
  }
}
