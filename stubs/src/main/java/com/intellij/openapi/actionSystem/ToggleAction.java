// Stand-in for the host IDE's ToggleAction: an action flipping a state.
package com.intellij.openapi.actionSystem;

public abstract class ToggleAction extends AnAction {
  protected ToggleAction(String text, String description, javax.swing.Icon icon) { super(text, description, icon); }
  public abstract boolean isSelected(AnActionEvent e);
  public abstract void setSelected(AnActionEvent e, boolean state);
  public void actionPerformed(AnActionEvent e) { setSelected(e, !isSelected(e)); }
}
