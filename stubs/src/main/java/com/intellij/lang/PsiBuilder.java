// Stand-in for the host IDE's PsiBuilder: the token cursor and markers a parser builds a tree with.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiBuilder {
  IElementType getTokenType();
  String getTokenText();
  void advanceLexer();
  boolean eof();
  Marker mark();
  void error(String message);
  ASTNode getTreeBuilt();
  interface Marker {
    void drop();
    void rollbackTo();
    void done(IElementType type);
    void error(String message);
  }
}
