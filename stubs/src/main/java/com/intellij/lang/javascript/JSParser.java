// Stand-in for the host IDE's JavaScript parser: token leaves, nested FUNCTION nodes, errors for unbalanced brackets.
package com.intellij.lang.javascript;

import com.intellij.lang.*;
import com.intellij.psi.tree.IElementType;
import static com.intellij.lang.javascript.JSTokenTypes.*;

/**
 * This stub builds only FUNCTION nodes and error elements over flat token leaves; IntelliJ's
 * JavaScript parser builds full statement and expression nodes.
 */
public class JSParser {
  private final PsiBuilder myBuilder;
  public JSParser(PsiBuilder builder) { myBuilder = builder; }
  public ASTNode parse(IElementType root) {
    PsiBuilder.Marker file = myBuilder.mark();
    parseSequence(null);
    file.done(root);
    return myBuilder.getTreeBuilt();
  }
  public void parseEmbedded() { PsiBuilder.Marker script = myBuilder.mark(); parseSequence(null); script.done(EMBEDDED_CONTENT); }
  private boolean atEnd() { return myBuilder.eof() || myBuilder.getTokenType().getLanguage() != JavascriptLanguage.INSTANCE; }
  private boolean at(String text) { return !atEnd() && myBuilder.getTokenType() == PUNCTUATION && myBuilder.getTokenText().equals(text); }
  private void parseSequence(String closer) {
    while (!atEnd() && !(closer != null && at(closer))) {
      if (at(")") || at("]") || at("}")) {
        PsiBuilder.Marker error = myBuilder.mark();
        String text = myBuilder.getTokenText();
        myBuilder.advanceLexer();
        error.error("Unexpected '" + text + "'");
      }
      else parseItem();
    }
  }
  private void parseItem() {
    IElementType type = myBuilder.getTokenType();
    if (type == KEYWORD && myBuilder.getTokenText().equals("function")) {
      PsiBuilder.Marker function = myBuilder.mark();
      myBuilder.advanceLexer();
      if (at("*")) myBuilder.advanceLexer();
      if (myBuilder.getTokenType() == IDENTIFIER) myBuilder.advanceLexer();
      if (at("(")) parseGroup(")");
      else myBuilder.error("'(' expected");
      if (at("{")) parseGroup("}");
      else myBuilder.error("'{' expected");
      function.done(FUNCTION);
    }
    else if (type == IDENTIFIER || at("(")) {
      PsiBuilder.Marker function = myBuilder.mark();
      if (type == IDENTIFIER) myBuilder.advanceLexer();
      boolean method = false;
      if (at("(")) {
        parseGroup(")");
        method = type == IDENTIFIER && at("{");
      }
      if (at("=>")) {
        myBuilder.advanceLexer();
        if (at("{")) parseGroup("}");
        else while (!atEnd() && !at(",") && !at(";") && !at(")") && !at("]") && !at("}")) parseItem();
        function.done(FUNCTION);
      }
      else if (method) {
        parseGroup("}");
        function.done(FUNCTION);
      }
      else function.drop();
    }
    else if (at("{") || at("[")) parseGroup(at("{") ? "}" : "]");
    else myBuilder.advanceLexer();
  }
  private void parseGroup(String closer) {
    myBuilder.advanceLexer();
    parseSequence(closer);
    if (at(closer)) myBuilder.advanceLexer();
    else myBuilder.error("'" + closer + "' expected");
  }
}
