// Stand-in for the host IDE's ScrollingModel: scrolls an editor.
package com.intellij.openapi.editor;

public interface ScrollingModel {
  void scrollTo(LogicalPosition pos, ScrollType scrollType);
}
