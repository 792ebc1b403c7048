// Stand-in for the host IDE's PopupHandler: opens a popup on the platform's popup trigger.
package com.intellij.ui;

import java.awt.Component;
import java.awt.event.*;

public abstract class PopupHandler extends MouseAdapter {
  public abstract void invokePopup(Component comp, int x, int y);
  public void mousePressed(MouseEvent e) { if (e.isPopupTrigger()) invokePopup(e.getComponent(), e.getX(), e.getY()); }
  public void mouseReleased(MouseEvent e) { mousePressed(e); }
}
