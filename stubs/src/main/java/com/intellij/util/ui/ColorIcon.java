// Stand-in for the host IDE's ColorIcon: a swatch filled with one colour.
package com.intellij.util.ui;

import java.awt.*;
import javax.swing.Icon;

/**
 * Paints at raw pixel sizes; IntelliJ's ColorIcon scales them for the UI scale.
 */
public class ColorIcon implements Icon {
  private final int myWidth;
  private final int myHeight;
  private final Color myColor;
  private final boolean myBorder;
  public ColorIcon(int width, int height, Color color, boolean border) {
    myWidth = width;
    myHeight = height;
    myColor = color;
    myBorder = border;
  }
  public Color getIconColor() { return myColor; }
  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(myColor);
    g.fillRect(x, y, myWidth, myHeight);
    if (myBorder) {
      g.setColor(Color.BLACK);
      g.drawRect(x, y, myWidth - 1, myHeight - 1);
    }
  }
  public int getIconWidth() { return myWidth; }
  public int getIconHeight() { return myHeight; }
}
