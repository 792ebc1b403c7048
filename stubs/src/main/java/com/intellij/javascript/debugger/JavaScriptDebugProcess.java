// Stand-in for the host IDE's JavaScriptDebugProcess: the debug process of a JavaScript VM connection of type C.
package com.intellij.javascript.debugger;

import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;

public class JavaScriptDebugProcess<C> extends XDebugProcess {
  public JavaScriptDebugProcess(XDebugSession session) {
    super(session);
  }
}
