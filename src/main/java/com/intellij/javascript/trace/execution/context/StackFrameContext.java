/*
 * Wraps the runtime function scope of one stack node, read once in the constructor. Both factory
 * methods build it from the stack node they receive. getStackFrame hands that scope to the traced
 * file and the context tree.
 */
package com.intellij.javascript.trace.execution.context;

import com.intellij.javascript.trace.execution.common.RuntimeFunctionScope;
import com.intellij.javascript.trace.execution.events.EventNode;
import com.intellij.javascript.trace.execution.stack.StackNode;

public class StackFrameContext {
  private final RuntimeFunctionScope myStackFrame;

  private StackFrameContext(StackNode node) { myStackFrame = node.getScope(); }

  public static StackFrameContext create(EventNode event, StackNode node) { return new StackFrameContext(node); }

  public static StackFrameContext create(StackFrameContext context, StackNode node) { return new StackFrameContext(node); }

  public RuntimeFunctionScope getStackFrame() { return myStackFrame; }
}
