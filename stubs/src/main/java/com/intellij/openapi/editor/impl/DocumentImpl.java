// Stand-in for the host IDE's DocumentImpl: a document over a StringBuilder.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.util.UserDataHolderBase;

public class DocumentImpl extends UserDataHolderBase implements DocumentEx {
  private final StringBuilder myText;
  public DocumentImpl(CharSequence text) { myText = new StringBuilder(text); }
  public String getText() { return myText.toString(); }
  public int getTextLength() { return myText.length(); }
  public int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < myText.length(); i++) if (myText.charAt(i) == '\n') line++;
    return line;
  }
  /**
   * Asking past the last line restarts at offset 0, since indexOf gives -1; the IDE throws
   * instead.
   */
  public int getLineStartOffset(int line) {
    int offset = 0;
    for (int l = 0; l < line; l++) offset = myText.indexOf("\n", offset) + 1;
    return offset;
  }
  public void insertString(int offset, CharSequence text) { replaceString(offset, offset, text); }
  public void replaceString(int startOffset, int endOffset, CharSequence text) { myText.replace(startOffset, endOffset, text.toString()); }
  public void setText(CharSequence text) { replaceString(0, myText.length(), text); }
}
