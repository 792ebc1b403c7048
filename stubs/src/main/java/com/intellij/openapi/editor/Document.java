// Stand-in for the host IDE's Document: the text of an editor, by lines.
package com.intellij.openapi.editor;

public interface Document {
  int getLineStartOffset(int line);
}
