/*
 * Produces a flat PSI tree for EJS: every token becomes a node under the file node, and only brace
 * pairs add a level. The close delimiter's text is used only in the error message for a pair that
 * never closes.
 */
package com.jetbrains.lang.ejs.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.lang.ejs.EjsBundle;
import com.jetbrains.lang.ejs.psi.EjsTokenTypes;

import org.jetbrains.annotations.NotNull;

/** Each token is a node; an open brace up to the next close brace makes a PAIR_OF_BRACES. */
public class EjsParser implements PsiParser {
  private final String myCloseBrace;

  public EjsParser(@NotNull String closeBrace) {
    myCloseBrace = closeBrace;
  }

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      if (EjsTokenTypes.OPEN_BRACES.contains(builder.getTokenType())) {
        parseBraces(builder);
      }
      else {
        parseToken(builder);
      }
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private void parseBraces(PsiBuilder builder) {
    PsiBuilder.Marker braces = builder.mark();
    // The do-while consumes the opener before testing for CLOSE. Any later opener inside the pair
    // is ordinary content, so pairs never nest.
    do {
      parseToken(builder);
    }
    while (!builder.eof() && builder.getTokenType() != EjsTokenTypes.CLOSE);
    // At end of input without a CLOSE, dropping the marker keeps the tokens already parsed as
    // plain children of the file, and the error is reported where the input ends.
    if (builder.eof()) {
      // A brace never closed pairs with nothing.
      braces.drop();
      builder.error(EjsBundle.message("ejs.parser.close.expected", myCloseBrace));
      return;
    }
    // The CLOSE token is consumed before done, so the pair node includes its closing delimiter.
    parseToken(builder);
    braces.done(EjsTokenTypes.PAIR_OF_BRACES);
  }

  private static void parseToken(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    PsiBuilder.Marker token = builder.mark();
    // Advancing before done makes the marker cover exactly the one token whose type was read
    // before the move.
    builder.advanceLexer();
    token.done(type);
  }
}
