// Stand-in for the host IDE's VariableContext: gives variables their evaluate context and view support.
package org.jetbrains.debugger;

public interface VariableContext {
  EvaluateContext getEvaluateContext();
  String getName();
  VariableContext getParent();
  boolean watchableAsEvaluationExpression();
  DebuggerViewSupport getViewSupport();
  MemberFilter createMemberFilter();
  Scope getScope();
}
