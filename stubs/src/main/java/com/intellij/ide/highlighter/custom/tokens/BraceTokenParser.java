// Stand-in for the host IDE's BraceTokenParser: recognizes one fixed text as a token of one type.
package com.intellij.ide.highlighter.custom.tokens;

import com.intellij.psi.tree.IElementType;

public class BraceTokenParser extends TokenParser {
  private final String myBrace;
  private final IElementType myType;
  public BraceTokenParser(String brace, IElementType type) { myBrace = brace; myType = type; }
  public boolean hasToken(int position) {
    int end = position + myBrace.length();
    if (end > myEndOffset || !myBrace.contentEquals(myBuffer.subSequence(position, end))) return false;
    myTokenInfo.updateData(position, end, myType);
    return true;
  }
}
