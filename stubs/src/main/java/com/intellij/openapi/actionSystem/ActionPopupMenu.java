// Stand-in for the host IDE's ActionPopupMenu: a popup menu of a group's actions.
package com.intellij.openapi.actionSystem;

public interface ActionPopupMenu {
  javax.swing.JPopupMenu getComponent();
}
