// Stand-in for the host IDE's EditorColorsScheme: the attributes (a background) of each key.
package com.intellij.openapi.editor.colors;

public interface EditorColorsScheme {
  java.awt.Color getAttributes(TextAttributesKey key);
}
