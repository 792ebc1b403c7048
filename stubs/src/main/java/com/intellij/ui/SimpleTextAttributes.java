// Stand-in for the host IDE's SimpleTextAttributes: a text fragment's style and colour.
package com.intellij.ui;

import java.awt.*;

public class SimpleTextAttributes {
  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, null);
  public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(Font.BOLD, null);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.GRAY);
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.RED);
  public static final SimpleTextAttributes SYNTHETIC_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.BLUE);
  private final int myStyle;
  private final Color myFgColor;
  public SimpleTextAttributes(int style, Color fgColor) {
    myStyle = style;
    myFgColor = fgColor;
  }
  public int getStyle() { return myStyle; }
  public Color getFgColor() { return myFgColor; }
}
