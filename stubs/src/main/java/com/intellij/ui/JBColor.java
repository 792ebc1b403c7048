// Stand-in for the host IDE's JBColor: a colour for the light theme with its dark-theme twin; the light one is shown.
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor GRAY = new JBColor(Color.GRAY, Color.GRAY);
  public JBColor(Color regular, Color dark) { super(regular.getRGB(), true); }
}
