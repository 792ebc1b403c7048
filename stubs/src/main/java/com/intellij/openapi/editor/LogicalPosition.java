// Stand-in for the host IDE's LogicalPosition: a line and column of an editor.
package com.intellij.openapi.editor;

public class LogicalPosition {
  public final int line, column;
  public LogicalPosition(int line, int column) { this.line = line; this.column = column; }
}
