// Stand-in for the host IDE's ScrollPaneFactory: makes scroll panes.
package com.intellij.ui;

public class ScrollPaneFactory {
  public static javax.swing.JScrollPane createScrollPane() { return new javax.swing.JScrollPane(); }
}
