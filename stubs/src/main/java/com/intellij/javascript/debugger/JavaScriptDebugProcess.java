// Stand-in for the host IDE's JavaScriptDebugProcess: the debug process of a JavaScript VM connection of type C.
package com.intellij.javascript.debugger;

import com.intellij.xdebugger.*;
import org.jetbrains.debugger.Vm;

public class JavaScriptDebugProcess<C> extends XDebugProcess {
  private final Vm myVm;
  public JavaScriptDebugProcess(XDebugSession session) { this(session, null); }
  public JavaScriptDebugProcess(XDebugSession session, Vm vm) { super(session); myVm = vm; }
  public Vm getVm() { return myVm; }
}
