// Stand-in for the host IDE's CommonActionsManager: expand/collapse all and previous/next actions.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.*;

public class CommonActionsManager {
  /**
   * Returns a new manager on each call, where the IDE hands out one shared service.
   */
  public static CommonActionsManager getInstance() { return new CommonActionsManager(); }
  public AnAction createExpandAllAction(TreeExpander expander, Object c) { return action("Expand All", expander::expandAll); }
  public AnAction createCollapseAllAction(TreeExpander expander, Object c) { return action("Collapse All", expander::collapseAll); }
  public AnAction createPrevOccurenceAction(OccurenceNavigator n) { return action("Previous", n::goPreviousOccurence); }
  public AnAction createNextOccurenceAction(OccurenceNavigator n) { return action("Next", n::goNextOccurence); }
  private static AnAction action(String text, Runnable run) {
    return new AnAction(text, null, null) {
      public void actionPerformed(AnActionEvent e) { run.run(); }
    };
  }
}
