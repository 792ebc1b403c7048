// Stand-in for the host IDE's TextAttributesKey: names text attributes (a background) with a default.
package com.intellij.openapi.editor.colors;

import java.awt.Color;

public class TextAttributesKey {
  public final Color defaultBackground;
  private TextAttributesKey(Color background) { defaultBackground = background; }
  public static TextAttributesKey createTextAttributesKey(String externalName, Color defaultBackground) {
    return new TextAttributesKey(defaultBackground);
  }
}
