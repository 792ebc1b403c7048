// Stand-in for the host IDE's IconLoader: an icon named by its resource path, 16x16, drawing nothing.
package com.intellij.openapi.util;

import java.awt.*;
import javax.swing.Icon;

public class IconLoader {
  public static Icon getIcon(final String path) {
    return new Icon() {
      public void paintIcon(Component c, Graphics g, int x, int y) { }
      public int getIconWidth() { return 16; }
      public int getIconHeight() { return 16; }
      public String toString() { return path; }
    };
  }
}
