// Stand-in for the host IDE's Document: the editable text of a file, with lines.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;

public interface Document extends UserDataHolder {
  String getText();

  default String getText(TextRange range) {
    return range.substring(getText());
  }

  CharSequence getCharsSequence();

  int getTextLength();

  int getLineCount();

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  int getLineEndOffset(int line);

  void insertString(int offset, CharSequence text);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, CharSequence text);

  void setText(CharSequence text);

  long getModificationStamp();
}
