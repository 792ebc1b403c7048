// Stand-in for the host IDE's Editor: a document with a caret, a selection and scrolling, shown in a component.
package com.intellij.openapi.editor;

import javax.swing.JComponent;

public interface Editor {
  Document getDocument();
  CaretModel getCaretModel();
  SelectionModel getSelectionModel();
  ScrollingModel getScrollingModel();
  JComponent getContentComponent();
}
