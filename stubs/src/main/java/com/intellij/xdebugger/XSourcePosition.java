// Stand-in for the host IDE's XSourcePosition: a position in a source file, by its offset.
package com.intellij.xdebugger;

public interface XSourcePosition {
  int getOffset();
}
