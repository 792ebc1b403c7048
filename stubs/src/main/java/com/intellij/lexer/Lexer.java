// Stand-in for the host IDE's Lexer: the token stream over a buffer that every lexer implements.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public abstract class Lexer {
  public abstract void start(CharSequence buffer, int startOffset, int endOffset, int initialState);
  public final void start(CharSequence buffer) { start(buffer, 0, buffer.length(), 0); }
  public abstract int getState();
  public abstract IElementType getTokenType();
  public abstract int getTokenStart();
  public abstract int getTokenEnd();
  public abstract void advance();
  public abstract LexerPosition getCurrentPosition();
  public abstract void restore(LexerPosition position);
  public abstract CharSequence getBufferSequence();
  public abstract int getBufferEnd();
  public String getTokenText() { return getBufferSequence().subSequence(getTokenStart(), getTokenEnd()).toString(); }
}
