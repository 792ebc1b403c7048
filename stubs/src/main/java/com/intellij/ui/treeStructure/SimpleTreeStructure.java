// Stand-in for the host IDE's SimpleTreeStructure: the root of a tree of SimpleNodes.
package com.intellij.ui.treeStructure;

public abstract class SimpleTreeStructure {
  public abstract Object getRootElement();
}
