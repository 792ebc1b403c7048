// Stand-in for the host IDE's LexerBase: the base of the host's hand-written lexers; splits the range into tokens at start, then walks them.
package com.intellij.lexer;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import java.util.*;

public abstract class LexerBase extends Lexer {
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private CharSequence myBuffer;
  private int myEnd;
  private int myIndex;
  protected abstract void tokenize(CharSequence buffer, int start, int end);
  protected void add(IElementType type, int start) { myTypes.add(type); myStarts.add(start); }
  protected void addAll(Lexer lexer, CharSequence buffer, int start, int end) {
    for (lexer.start(buffer, start, end, 0); lexer.getTokenType() != null; lexer.advance()) add(lexer.getTokenType(), lexer.getTokenStart());
  }
  protected IElementType lastType() { return myTypes.isEmpty() ? null : myTypes.get(myTypes.size() - 1); }
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTypes.clear();
    myStarts.clear();
    myIndex = 0;
    tokenize(buffer, startOffset, endOffset);
    myStarts.add(endOffset);
  }
  public int getState() { return 0; }
  public IElementType getTokenType() { return myIndex < myTypes.size() ? myTypes.get(myIndex) : null; }
  public int getTokenStart() { return myStarts.get(myIndex); }
  public int getTokenEnd() { return myStarts.get(Math.min(myIndex + 1, myTypes.size())); }
  public void advance() { if (myIndex < myTypes.size()) myIndex++; }
  public LexerPosition getCurrentPosition() { return new LexerPositionImpl(getTokenStart(), 0); }
  /**
   * Only moves the cursor to the first token starting at or after the offset, over the tokens
   * already split, and ignores the saved state; IntelliJ's LexerBase restarts the lexer there with
   * that state.
   */
  public void restore(LexerPosition position) {
    myIndex = 0;
    while (myIndex < myTypes.size() && myStarts.get(myIndex) < position.getOffset()) myIndex++;
  }
  public CharSequence getBufferSequence() { return myBuffer; }
  public int getBufferEnd() { return myEnd; }
  protected static boolean startsWith(CharSequence buffer, int at, int end, String prefix) {
    if (at + prefix.length() > end) return false;
    for (int i = 0; i < prefix.length(); i++) if (Character.toLowerCase(buffer.charAt(at + i)) != prefix.charAt(i)) return false;
    return true;
  }
  protected static int indexOf(CharSequence buffer, String what, int from, int end) {
    for (int i = from; i < end; i++) if (startsWith(buffer, i, end, what)) return i;
    return -1;
  }
  protected int whiteSpace(CharSequence buffer, int i, int end) {
    add(TokenType.WHITE_SPACE, i);
    while (i < end && Character.isWhitespace(buffer.charAt(i))) i++;
    return i;
  }
  protected static int skipString(CharSequence buffer, int i, int end, boolean stopAtNewLine) {
    char quote = buffer.charAt(i++);
    while (i < end) {
      char c = buffer.charAt(i++);
      if (c == quote) break;
      if (c == '\\' && i < end) i++;
      else if (c == '\n' && stopAtNewLine) return i - 1;
    }
    return i;
  }
}
