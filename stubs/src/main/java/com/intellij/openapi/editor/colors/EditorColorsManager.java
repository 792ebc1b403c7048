// Stand-in for the host IDE's EditorColorsManager: one unchanging scheme of the keys' defaults.
package com.intellij.openapi.editor.colors;

public class EditorColorsManager {
  private static final EditorColorsManager ourInstance = new EditorColorsManager();
  public static EditorColorsManager getInstance() { return ourInstance; }
  public EditorColorsScheme getGlobalScheme() { return key -> key.defaultBackground; }
  public void addEditorColorsListener(EditorColorsAdapter listener, com.intellij.openapi.Disposable parent) { }
}
