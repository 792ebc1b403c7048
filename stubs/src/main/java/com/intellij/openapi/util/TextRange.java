// Stand-in for the host IDE's TextRange: a half-open range of offsets.
package com.intellij.openapi.util;

public class TextRange {
  private final int myStartOffset;
  private final int myEndOffset;
  public TextRange(int startOffset, int endOffset) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }
  public static TextRange create(int startOffset, int endOffset) { return new TextRange(startOffset, endOffset); }
  public static TextRange from(int offset, int length) { return new TextRange(offset, offset + length); }
  public int getStartOffset() { return myStartOffset; }
  public int getEndOffset() { return myEndOffset; }
  public int getLength() { return myEndOffset - myStartOffset; }
  public boolean isEmpty() { return myStartOffset == myEndOffset; }
  public boolean contains(int offset) { return myStartOffset <= offset && offset < myEndOffset; }
  public String substring(String text) { return text.substring(myStartOffset, myEndOffset); }
  public boolean equals(Object o) {
    return o instanceof TextRange && ((TextRange)o).myStartOffset == myStartOffset && ((TextRange)o).myEndOffset == myEndOffset;
  }
  public int hashCode() { return 31 * myStartOffset + myEndOffset; }
  public String toString() { return "(" + myStartOffset + "," + myEndOffset + ")"; }
}
