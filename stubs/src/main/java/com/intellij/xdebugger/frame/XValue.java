// Stand-in for the host IDE's XValue: a named node of the debugger tree.
package com.intellij.xdebugger.frame;

public abstract class XValue {
  public abstract String getName();
  public abstract void computePresentation(XValueNode node);
  public abstract void computeChildren(XValueNode node);
}
