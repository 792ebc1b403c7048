// Stand-in for the host IDE's CaretModel: the caret offset of an editor.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();
  void moveToOffset(int offset);
}
