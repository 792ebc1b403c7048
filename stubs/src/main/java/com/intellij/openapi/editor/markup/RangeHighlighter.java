// Stand-in for the host IDE's RangeHighlighter: a highlighted range; disposing removes it.
package com.intellij.openapi.editor.markup;

public interface RangeHighlighter {
  void dispose();
}
