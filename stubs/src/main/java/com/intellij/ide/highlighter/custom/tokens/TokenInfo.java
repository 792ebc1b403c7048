// Stand-in for the host IDE's TokenInfo: the range and type of the token a lexer serves.
package com.intellij.ide.highlighter.custom.tokens;

import com.intellij.psi.tree.IElementType;

public class TokenInfo {
  private int myStart;
  private int myEnd;
  private IElementType myType;
  public int getStart() { return myStart; }
  public int getEnd() { return myEnd; }
  public IElementType getType() { return myType; }
  public void updateData(int start, int end, IElementType type) { myStart = start; myEnd = end; myType = type; }
  public void updateData(TokenInfo info) { updateData(info.myStart, info.myEnd, info.myType); }
}
