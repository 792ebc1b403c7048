// Stand-in for the host IDE's EditorImpl: a document's text area with a caret offset and painted highlighters.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.*;
import com.intellij.openapi.editor.colors.*;
import com.intellij.openapi.editor.ex.*;
import com.intellij.openapi.editor.markup.*;
import java.awt.*;
import java.awt.geom.Rectangle2D;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class EditorImpl implements EditorEx, CaretModel, SelectionModel, ScrollingModel, MarkupModel {
  private final Document myDocument;
  private int myOffset;
  private JTextArea myComponent;
  public EditorImpl(Document document) { myDocument = document; }
  public DocumentEx getDocument() { return (DocumentEx)myDocument; }
  public CaretModel getCaretModel() { return this; }
  public int getOffset() { return myOffset; }
  public void moveToOffset(int offset) { myOffset = offset; }
  public SelectionModel getSelectionModel() { return this; }
  public void setSelection(int startOffset, int endOffset) {
    getContentComponent().select(startOffset, endOffset);
    myComponent.getCaret().setSelectionVisible(true);
  }
  public ScrollingModel getScrollingModel() { return this; }
  public void scrollTo(LogicalPosition pos, ScrollType scrollType) {
    try {
      Rectangle2D r = getContentComponent().modelToView2D(myDocument.getLineStartOffset(pos.line) + pos.column);
      int height = myComponent.getVisibleRect().height;
      if (r != null) myComponent.scrollRectToVisible(new Rectangle((int)r.getX(), (int)r.getY() - height / 2, 1, height));
    }
    catch (BadLocationException ignored) { }
  }
  public JTextArea getContentComponent() {
    if (myComponent == null) {
      // The text area copies the document's text once, on first use; later document changes are
      // not shown, unlike the IDE's editor, which follows its document.
      myComponent = new JTextArea(myDocument.getText());
      myComponent.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
    }
    return myComponent;
  }
  public EditorColorsScheme getColorsScheme() { return EditorColorsManager.getInstance().getGlobalScheme(); }
  public MarkupModel getMarkupModel() { return this; }
  public void setRendererMode(boolean isRendererMode) { getContentComponent().setEditable(!isRendererMode); }
  /**
   * The layer and target area are ignored, so highlights paint in the order added rather than by
   * layer.
   */
  public RangeHighlighter addRangeHighlighter(int start, int end, int layer, Color background, HighlighterTargetArea area) {
    Highlighter highlighter = getContentComponent().getHighlighter();
    try {
      Object tag = highlighter.addHighlight(start, end, new DefaultHighlighter.DefaultHighlightPainter(background));
      return () -> highlighter.removeHighlight(tag);
    }
    catch (BadLocationException e) { throw new IllegalArgumentException(e); }
  }
  public void removeHighlighter(RangeHighlighter highlighter) { highlighter.dispose(); }
}
