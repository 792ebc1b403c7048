// Stand-in for the host IDE's LexerPositionImpl: an offset and a state.
package com.intellij.lexer;

public class LexerPositionImpl implements LexerPosition {
  private final int myOffset;
  private final int myState;
  public LexerPositionImpl(int offset, int state) { myOffset = offset; myState = state; }
  public int getOffset() { return myOffset; }
  public int getState() { return myState; }
}
