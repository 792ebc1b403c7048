// Stand-in for the host IDE's XDebuggerEvaluator: evaluates an expression at a position, calls back.
package com.intellij.xdebugger.evaluation;

import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XValue;

public abstract class XDebuggerEvaluator {
  public abstract void evaluate(String expression, XEvaluationCallback callback, XSourcePosition expressionPosition);
  public interface XEvaluationCallback {
    void evaluated(XValue result);
    void errorOccurred(String errorMessage);
  }
}
