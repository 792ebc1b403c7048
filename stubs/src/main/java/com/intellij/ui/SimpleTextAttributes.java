// Stand-in for the host IDE's SimpleTextAttributes: a text fragment's colour.
package com.intellij.ui;

import java.awt.*;

public class SimpleTextAttributes {
  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, null);
  public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(Font.BOLD, null);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.GRAY);
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.RED);
  public static final SimpleTextAttributes SYNTHETIC_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.BLUE);
  private final Color myFgColor;
  /**
   * Ignores the style, unlike the IDE's class, which keeps it, so bold and plain attributes look
   * alike here.
   */
  public SimpleTextAttributes(int style, Color fgColor) { myFgColor = fgColor; }
  public Color getFgColor() { return myFgColor; }
}
