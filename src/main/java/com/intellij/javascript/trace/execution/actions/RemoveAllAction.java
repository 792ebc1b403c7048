/*
 * Toolbar action that clears the event tree. The expiredOnly flag given at construction picks both
 * the action's label and whether the whole tree or only expired entries are cleared.
 */
package com.intellij.javascript.trace.execution.actions;

import com.intellij.javascript.trace.TraceBundle;
import com.intellij.javascript.trace.execution.events.EventTree;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class RemoveAllAction extends AnAction {
  private final EventTree myTree;
  private final boolean myExpiredOnly;

  public RemoveAllAction(EventTree tree, boolean expiredOnly) {
    super(TraceBundle.message(expiredOnly ? "console.trace.toolbar.removeExpired" : "console.trace.toolbar.removeAll"), null, null);
    myTree = tree;
    myExpiredOnly = expiredOnly;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    // This action always passes false as the second argument, whatever expiredOnly is.
    myTree.clear(myExpiredOnly, false);
  }
}
