// Stand-in for the host IDE's AbstractCustomLexer: at each position the first token parser that matches makes the token.
package com.intellij.ide.highlighter.custom;

import com.intellij.ide.highlighter.custom.tokens.*;
import com.intellij.lexer.*;
import com.intellij.psi.tree.IElementType;
import java.util.List;

public abstract class AbstractCustomLexer extends Lexer {
  private final List<TokenParser> myTokenParsers;
  protected CharSequence myBuffer;
  protected int myEndOffset;
  protected int myPosition;
  protected final TokenInfo myCurrentToken = new TokenInfo();
  public AbstractCustomLexer(List<TokenParser> tokenParsers) { myTokenParsers = tokenParsers; }
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEndOffset = endOffset;
    myPosition = startOffset;
    myCurrentToken.updateData(startOffset, startOffset, null);
    for (TokenParser parser : myTokenParsers) parser.setBuffer(buffer, endOffset);
    advance();
  }
  public void advance() {
    if (myPosition >= myEndOffset) {
      myCurrentToken.updateData(myEndOffset, myEndOffset, null);
      return;
    }
    boolean found = false;
    for (int i = 0; i < myTokenParsers.size() && !found; i++) {
      if (myTokenParsers.get(i).hasToken(myPosition)) {
        myTokenParsers.get(i).getTokenInfo(myCurrentToken);
        found = true;
      }
    }
    if (!found) handleTokenNotFound();
    myPosition = myCurrentToken.getEnd();
  }
  protected abstract void handleTokenNotFound();
  public IElementType getTokenType() { return myCurrentToken.getType(); }
  public int getTokenStart() { return myCurrentToken.getStart(); }
  public int getTokenEnd() { return myCurrentToken.getEnd(); }
  public LexerPosition getCurrentPosition() { return new LexerPositionImpl(getTokenStart(), getState()); }
  public void restore(LexerPosition position) { start(myBuffer, position.getOffset(), myEndOffset, position.getState()); }
  public CharSequence getBufferSequence() { return myBuffer; }
  public int getBufferEnd() { return myEndOffset; }
}
