// Stand-in for the host IDE's HTMLParserDefinition: lexer, parser and PSI (tags, attributes, the file) of HTML.
package com.intellij.lang.html;

import com.intellij.lang.*;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lexer.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.source.html.HtmlFileImpl;
import com.intellij.psi.impl.source.xml.*;
import com.intellij.psi.tree.*;
import com.intellij.psi.xml.XmlElementType;

public class HTMLParserDefinition implements ParserDefinition {
  public Lexer createLexer(Project project) { return new HtmlLexer(); }
  public PsiParser createParser(Project project) { return (root, builder) -> new HTMLParser(builder).parse(root); }
  public IFileElementType getFileNodeType() { return XmlElementType.HTML_FILE; }
  /**
   * CSS and JavaScript comments count here because this stub lexes <style> and <script> bodies
   * into HTML's own tokens; IntelliJ lists only XML comments.
   */
  public TokenSet getCommentTokens() {
    return TokenSet.create(XmlElementType.XML_COMMENT, CssElementTypes.CSS_COMMENT, JSTokenTypes.END_OF_LINE_COMMENT,
                           JSTokenTypes.C_STYLE_COMMENT);
  }
  public TokenSet getStringLiteralElements() { return TokenSet.create(XmlElementType.XML_ATTRIBUTE_VALUE_TOKEN); }
  public PsiElement createElement(ASTNode node) {
    if (node.getElementType() == XmlElementType.XML_TAG) return new XmlTagImpl(node);
    if (node.getElementType() == XmlElementType.XML_ATTRIBUTE) return new XmlAttributeImpl(node);
    return null;
  }
  public PsiFile createFile(FileViewProvider viewProvider) { return new HtmlFileImpl(viewProvider); }
}
