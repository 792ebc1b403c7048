// Stand-in for the host IDE's ActionGroup: a group of actions; null ones are separators.
package com.intellij.openapi.actionSystem;

public abstract class ActionGroup extends AnAction {
  protected ActionGroup(String name) { super(name, null, null); }
  public abstract AnAction[] getChildren(AnActionEvent e);
  public void actionPerformed(AnActionEvent e) { }
}
