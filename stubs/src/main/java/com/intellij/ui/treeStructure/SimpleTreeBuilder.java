// Stand-in for the host IDE's SimpleTreeBuilder: fills a tree's model from a structure's nodes (unsorted).
package com.intellij.ui.treeStructure;

import java.util.*;
import javax.swing.JTree;
import javax.swing.tree.*;

public class SimpleTreeBuilder implements com.intellij.openapi.Disposable {
  private final JTree myTree;
  private final DefaultTreeModel myModel;
  private final SimpleTreeStructure myStructure;
  private final Map<Object, DefaultMutableTreeNode> myNodes = new HashMap<>();
  public SimpleTreeBuilder(JTree tree, DefaultTreeModel model, SimpleTreeStructure structure, Comparator<?> comparator) {
    myTree = tree;
    myModel = model;
    myStructure = structure;
  }
  public void initRootNode() { myModel.setRoot(add((SimpleNode)getRootElement())); }
  public Object getRootElement() { return myStructure.getRootElement(); }
  public void updateFromRoot() { initRootNode(); }
  /**
   * Builds the whole tree at once and calls getChildren on every node; the IDE's builder loads a
   * node's children only when it is expanded.
   */
  private DefaultMutableTreeNode add(SimpleNode element) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(element, !element.isAlwaysLeaf());
    myNodes.put(element, node);
    for (SimpleNode child : element.getChildren()) node.add(add(child));
    return node;
  }
  public void select(Object element) {
    TreePath path = new TreePath(myNodes.get(element).getPath());
    myTree.setSelectionPath(path);
    myTree.scrollPathToVisible(path);
  }
  public void dispose() { myNodes.clear(); }
}
