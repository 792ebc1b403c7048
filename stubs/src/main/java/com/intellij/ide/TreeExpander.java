// Stand-in for the host IDE's TreeExpander: expands or collapses a whole tree.
package com.intellij.ide;

public interface TreeExpander {
  void expandAll();
  void collapseAll();
}
