/*
 * Base for stack tree popup actions. It reads the component the action was invoked on, and only
 * when that component is a StackTree with a selected node does it call perform with the tree and
 * that node. The two nested subclasses pass the node to the tree's caller-trace request or to its
 * source request.
 */
package com.intellij.javascript.trace.execution.actions;

import com.intellij.javascript.trace.execution.stack.StackNode;
import com.intellij.javascript.trace.execution.stack.StackTree;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

/** The stack tree's popup actions (plugin.xml group Spy-js.Stack.Tree). */
public abstract class StackTreeActions extends AnAction {
  protected StackTreeActions() {
    super(null, null, null);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Object tree = e.getData(PlatformDataKeys.CONTEXT_COMPONENT);
    // Invoked on any other component, or with nothing selected, the action does nothing.
    if (tree instanceof StackTree && ((StackTree)tree).getSelectedNode() != null) {
      // The selected node is cast to StackNode without a check, so the tree's selection must hold
      // StackNode instances.
      perform((StackTree)tree, (StackNode)((StackTree)tree).getSelectedNode());
    }
  }

  protected abstract void perform(StackTree tree, StackNode node);

  public static class GoToCaller extends StackTreeActions {
    @Override
    protected void perform(StackTree tree, StackNode node) { tree.stackNodeCallerTraceRequested(node); }
  }

  public static class OpenSource extends StackTreeActions {
    @Override
    protected void perform(StackTree tree, StackNode node) { tree.stackNodeSourceRequested(node); }
  }
}
