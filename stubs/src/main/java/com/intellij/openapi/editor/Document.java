// Stand-in for the host IDE's Document: the editable text of a file, with lines.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.*;

public interface Document extends UserDataHolder {
  String getText();
  default String getText(TextRange range) { return range.substring(getText()); }
  int getTextLength();
  int getLineNumber(int offset);
  int getLineStartOffset(int line);
  void insertString(int offset, CharSequence text);
  void replaceString(int startOffset, int endOffset, CharSequence text);
  void setText(CharSequence text);
}
