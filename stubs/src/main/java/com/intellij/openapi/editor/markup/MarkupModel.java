// Stand-in for the host IDE's MarkupModel: an editor's highlighters, each with its background.
package com.intellij.openapi.editor.markup;

public interface MarkupModel {
  RangeHighlighter addRangeHighlighter(int start, int end, int layer, java.awt.Color background, HighlighterTargetArea area);
  void removeHighlighter(RangeHighlighter highlighter);
}
