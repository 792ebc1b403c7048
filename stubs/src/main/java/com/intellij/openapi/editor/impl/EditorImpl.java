// Stand-in for the host IDE's EditorImpl: an editor over a document, with its caret offset in a field.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.*;

public class EditorImpl implements Editor, CaretModel {
  private final Document myDocument;
  private int myOffset;

  public EditorImpl(Document document) {
    myDocument = document;
  }

  @Override
  public Document getDocument() {
    return myDocument;
  }

  @Override
  public CaretModel getCaretModel() {
    return this;
  }

  @Override
  public int getOffset() {
    return myOffset;
  }

  @Override
  public void moveToOffset(int offset) {
    myOffset = offset;
  }
}
