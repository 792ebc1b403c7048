// Stand-in for the host IDE's MergingLexerAdapter: serves a run of tokens of one type from a set as one token.
package com.intellij.lexer;

import com.intellij.psi.tree.*;

public class MergingLexerAdapter extends Lexer {
  private final Lexer myDelegate;
  private final TokenSet myTokensToMerge;
  private IElementType myType;
  private int myStart;
  private int myState;
  public MergingLexerAdapter(Lexer original, TokenSet tokensToMerge) { myDelegate = original; myTokensToMerge = tokensToMerge; }
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myDelegate.start(buffer, startOffset, endOffset, initialState);
    advance();
  }
  public void advance() {
    myType = myDelegate.getTokenType();
    myStart = myDelegate.getTokenStart();
    myState = myDelegate.getState();
    if (myType == null) return;
    do {
      myDelegate.advance();
    }
    while (myTokensToMerge.contains(myType) && myDelegate.getTokenType() == myType);
  }
  public int getState() { return myState; }
  public IElementType getTokenType() { return myType; }
  public int getTokenStart() { return myStart; }
  public int getTokenEnd() { return myType == null ? myStart : myDelegate.getTokenStart(); }
  public LexerPosition getCurrentPosition() { return new LexerPositionImpl(myStart, myState); }
  public void restore(LexerPosition position) { start(getBufferSequence(), position.getOffset(), getBufferEnd(), position.getState()); }
  public CharSequence getBufferSequence() { return myDelegate.getBufferSequence(); }
  public int getBufferEnd() { return myDelegate.getBufferEnd(); }
}
