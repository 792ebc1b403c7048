// Stand-in for the host IDE's DarculaColors: colours of the dark theme.
package com.intellij.ui;

import java.awt.Color;

public class DarculaColors {
  public static final Color BLUE = new Color(0x589df6);
  public static final Color RED = new Color(0xfa4a4a);
}
