// Stand-in for the host IDE's ActionInGroup: an action just added to a group.
package com.intellij.openapi.actionSystem;

public class ActionInGroup {
  private final DefaultActionGroup myGroup;
  private final AnAction myAction;
  ActionInGroup(DefaultActionGroup group, AnAction action) { myGroup = group; myAction = action; }
  public void setAsSecondary(boolean secondary) { if (secondary) myGroup.mySecondary.add(myAction); else myGroup.mySecondary.remove(myAction); }
}
