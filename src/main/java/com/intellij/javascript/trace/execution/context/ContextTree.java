/*
 * Shows the current stack frame's arguments, its return value and any exception as a flat list of
 * leaves under a hidden root. Each updateContext builds a fresh root and replaces the whole model,
 * so earlier nodes and their selection are discarded. Labels come from message bundle keys
 * formatted with the argument name and value. The return-value and exception rows are added only
 * when the scope reports having them. dispose sets the model to null.
 */
package com.intellij.javascript.trace.execution.context;

import com.intellij.javascript.trace.execution.common.RuntimeFunctionArgument;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionScope;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import static com.intellij.javascript.trace.TraceBundle.message;

public class ContextTree extends JTree implements Disposable {
  public ContextTree(Project project) {
    super(new DefaultMutableTreeNode());
    setRootVisible(false);
  }

  public void updateContext(StackFrameContext context) {
    RuntimeFunctionScope scope = context.getStackFrame();
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    for (RuntimeFunctionArgument argument : scope.getArguments()) {
      root.add(new DefaultMutableTreeNode(message("console.trace.context.argument", argument.getName(), argument.getValue())));
    }
    if (scope.hasReturnValue()) root.add(new DefaultMutableTreeNode(message("console.trace.context.returnValue", scope.getReturnValue())));
    if (scope.hasException()) root.add(new DefaultMutableTreeNode(message("console.trace.context.exception", scope.getExceptionValue())));
    setModel(new javax.swing.tree.DefaultTreeModel(root));
  }

  @Override
  public void dispose() {
    setModel(null);
  }
}
