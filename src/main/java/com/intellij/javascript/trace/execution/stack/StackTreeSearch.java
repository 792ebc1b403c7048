/*
 * Collects typed characters into a lowercase query and selects the first call node whose text
 * contains it. The scan starts at the selected node and wraps around the structure's flat node
 * list. Characters typed less than a second apart extend the query, and a longer gap or Escape
 * clears it before the new character is added.
 */
package com.intellij.javascript.trace.execution.stack;

import com.intellij.ui.treeStructure.SimpleTreeBuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Type-to-find: the next call from the selection whose text holds the typed text; a second's pause or Escape starts anew. */
public class StackTreeSearch extends KeyAdapter {
  private final StackTree myTree;
  private final StackTreeStructure myStructure;
  private final SimpleTreeBuilder myBuilder;
  private String myText = "";
  private long myLastTyped;

  public StackTreeSearch(StackTree tree, StackTreeStructure structure, SimpleTreeBuilder builder) {
    myTree = tree;
    myStructure = structure;
    myBuilder = builder;
    tree.addKeyListener(this);
  }

  @Override
  public void keyTyped(KeyEvent e) {
    if (e.getKeyChar() == KeyEvent.VK_ESCAPE || e.getWhen() - myLastTyped > 1000) myText = "";
    myLastTyped = e.getWhen();
    // Escape and other control characters fall below space, so they reset the query and the
    // timestamp but add nothing to the query.
    if (e.getKeyChar() < ' ') return;
    myText += Character.toLowerCase(e.getKeyChar());
    StackNode[] nodes = myStructure.getAllNodes();
    // The scan includes the selected node itself, so a node that still matches the longer query
    // stays selected. For example, with 5 nodes and index 3 selected, the order is 3, 4, 0, 1, 2.
    int start = myTree.getSelectedNode() != null ? ((StackNode)myTree.getSelectedNode()).getNodeIndex() : 0;
    for (int i = 0; i < nodes.length; i++) {
      if (nodes[(start + i) % nodes.length].getText().toLowerCase().contains(myText)) {
        myBuilder.select(nodes[(start + i) % nodes.length]);
        return;
      }
    }
  }
}
