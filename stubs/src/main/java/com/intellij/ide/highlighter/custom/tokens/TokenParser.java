// Stand-in for the host IDE's TokenParser: recognizes one kind of token at a position of a buffer.
package com.intellij.ide.highlighter.custom.tokens;

public abstract class TokenParser {
  protected CharSequence myBuffer;
  protected int myEndOffset;
  protected final TokenInfo myTokenInfo = new TokenInfo();
  public void setBuffer(CharSequence buffer, int endOffset) { myBuffer = buffer; myEndOffset = endOffset; }
  public abstract boolean hasToken(int position);
  public void getTokenInfo(TokenInfo info) { info.updateData(myTokenInfo); }
}
