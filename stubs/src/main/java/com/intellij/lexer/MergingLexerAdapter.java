// Stand-in for the host IDE's MergingLexerAdapter: serves a run of tokens of one type from a set as one token.
package com.intellij.lexer;

import com.intellij.psi.tree.*;

public class MergingLexerAdapter extends Lexer {
  private final Lexer myDelegate;
  private final TokenSet myTokensToMerge;
  private IElementType myType;
  private int myStart;
  private int myState;

  public MergingLexerAdapter(Lexer original, TokenSet tokensToMerge) {
    myDelegate = original;
    myTokensToMerge = tokensToMerge;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myDelegate.start(buffer, startOffset, endOffset, initialState);
    advance();
  }

  @Override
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

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myType == null ? myStart : myDelegate.getTokenStart();
  }

  @Override
  public LexerPosition getCurrentPosition() {
    return new LexerPositionImpl(myStart, myState);
  }

  @Override
  public void restore(LexerPosition position) {
    start(getBufferSequence(), position.getOffset(), getBufferEnd(), position.getState());
  }

  @Override
  public CharSequence getBufferSequence() {
    return myDelegate.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myDelegate.getBufferEnd();
  }
}
