// Stand-in for the host IDE's EditorEx: an editor with colours, markup and renderer mode.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.markup.MarkupModel;

public interface EditorEx extends Editor {
  DocumentEx getDocument();
  EditorColorsScheme getColorsScheme();
  MarkupModel getMarkupModel();
  void setRendererMode(boolean isRendererMode);
}
