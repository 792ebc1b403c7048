// Stand-in for the host IDE's EditorColorsAdapter: told when the global scheme changes.
package com.intellij.openapi.editor.colors;

public class EditorColorsAdapter {
  public void globalSchemeChange(EditorColorsScheme scheme) { }
}
