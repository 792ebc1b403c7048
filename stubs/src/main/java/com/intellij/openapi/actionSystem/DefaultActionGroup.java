// Stand-in for the host IDE's DefaultActionGroup: a list of actions, some secondary.
package com.intellij.openapi.actionSystem;

import java.util.*;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myActions = new ArrayList<>();
  final Set<AnAction> mySecondary = new HashSet<>();
  /**
   * The popup flag is ignored, unlike the IDE, which records it.
   */
  public DefaultActionGroup(String name, boolean popup) { super(name); }
  public void add(AnAction action) { myActions.add(action); }
  public ActionInGroup addAction(AnAction action) { add(action); return new ActionInGroup(this, action); }
  public void addSeparator() { add(null); }
  public boolean isPrimary(AnAction action) { return !mySecondary.contains(action); }
  public AnAction[] getChildren(AnActionEvent e) { return myActions.toArray(new AnAction[0]); }
}
