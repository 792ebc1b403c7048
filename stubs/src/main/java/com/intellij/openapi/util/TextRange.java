// Stand-in for the host IDE's TextRange: a half-open range of offsets.
package com.intellij.openapi.util;

public class TextRange {
  private final int myStartOffset;
  private final int myEndOffset;
  /**
   * No check that 0 <= start <= end, unlike the IDE's constructor assertion.
   */
  public TextRange(int startOffset, int endOffset) { myStartOffset = startOffset; myEndOffset = endOffset; }
  public int getStartOffset() { return myStartOffset; }
  public int getEndOffset() { return myEndOffset; }
  public String substring(String text) { return text.substring(myStartOffset, myEndOffset); }
  public boolean equals(Object o) {
    return o instanceof TextRange && ((TextRange)o).myStartOffset == myStartOffset && ((TextRange)o).myEndOffset == myEndOffset;
  }
  public int hashCode() { return 31 * myStartOffset + myEndOffset; }
  public String toString() { return "(" + myStartOffset + "," + myEndOffset + ")"; }
}
