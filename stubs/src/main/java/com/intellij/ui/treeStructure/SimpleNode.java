// Stand-in for the host IDE's SimpleNode: a SimpleTree's node with its parent, children and presentation.
package com.intellij.ui.treeStructure;

import com.intellij.ide.projectView.PresentationData;

public abstract class SimpleNode {
  public static final SimpleNode[] NO_CHILDREN = new SimpleNode[0];
  private final SimpleNode myParent;
  private final PresentationData myPresentation = new PresentationData();
  protected SimpleNode() { this(null); }
  protected SimpleNode(SimpleNode parent) { myParent = parent; }
  public abstract SimpleNode[] getChildren();
  public SimpleNode getParent() { return myParent; }
  public PresentationData getPresentation() { return myPresentation; }
  public void setIcon(javax.swing.Icon icon) { myPresentation.setIcon(icon); }
  public void update() { doUpdate(); }
  protected void doUpdate() { }
  public boolean isAlwaysLeaf() { return false; }
  public boolean expandOnDoubleClick() { return true; }
  public void handleDoubleClickOrEnter(SimpleTree tree, java.awt.event.InputEvent inputEvent) { }
}
