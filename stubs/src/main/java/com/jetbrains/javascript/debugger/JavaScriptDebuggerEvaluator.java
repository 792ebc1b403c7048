// Stand-in for the host IDE's JavaScriptDebuggerEvaluator: the evaluator of JavaScript debug sessions.
package com.jetbrains.javascript.debugger;

import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;

public abstract class JavaScriptDebuggerEvaluator extends XDebuggerEvaluator {
}
