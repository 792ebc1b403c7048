// Stand-in for the host IDE's UIUtil: the client property of a scroll pane's kept border sides.
package com.intellij.util.ui;

public class UIUtil {
  public static final String KEEP_BORDER_SIDES = "KEEP_BORDER_SIDES";
}
