// Stand-in for the host IDE's XValuePresentation: renders a value's text into the tree node.
package com.intellij.xdebugger.frame.presentation;

public abstract class XValuePresentation {
  public abstract void renderValue(XValueTextRenderer renderer);
  public interface XValueTextRenderer {
    void renderValue(String value);
    void renderSpecialSymbol(String symbol);
  }
}
