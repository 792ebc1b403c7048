// Stand-in for the host IDE's SimpleTree: rows of SimpleNodes; a double click goes to the node, a right click selects.
package com.intellij.ui.treeStructure;

import com.intellij.ui.TreeUIHelper;
import java.awt.Component;
import java.awt.event.*;
import javax.swing.*;
import javax.swing.tree.*;

public class SimpleTree extends JTree {
  private final JLabel myEmptyText = new JLabel();
  public SimpleTree() {
    super(new DefaultTreeModel(new DefaultMutableTreeNode()));
    setToggleClickCount(0);
    setCellRenderer(new DefaultTreeCellRenderer() {
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean exp, boolean leaf, int row, boolean focus) {
        super.getTreeCellRendererComponent(tree, value, sel, exp, leaf, row, focus);
        SimpleNode node = getNodeFor(new TreePath(value));
        if (node != null) {
          // Joins only the fragments' text and drops their attributes; the IDE's tree paints each
          // fragment in its own colour.
          setText(node.getPresentation().getColoredText().stream().map(f -> f.first).reduce("", String::concat));
          setIcon(node.getPresentation().getIcon());
        }
        return this;
      }
    });
    // Handles only mouse input; the IDE's tree also sends Enter to handleDoubleClickOrEnter, which
    // this stub never does.
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        SimpleNode node = getNodeFor(path);
        if (node != null && SwingUtilities.isRightMouseButton(e)) setSelectionPath(path);
        if (node != null && e.getClickCount() == 2) {
          if (node.expandOnDoubleClick()) setExpandedState(path, !isExpanded(path));
          node.handleDoubleClickOrEnter(SimpleTree.this, e);
        }
      }
    });
  }
  public DefaultTreeModel getBuilderModel() { return (DefaultTreeModel)getModel(); }
  public SimpleNode getSelectedNode() { return getNodeFor(getSelectionPath()); }
  public SimpleNode getNodeFor(TreePath path) {
    Object node = path == null ? null : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    return node instanceof SimpleNode ? (SimpleNode)node : null;
  }
  public JLabel getEmptyText() { return myEmptyText; }
  protected void configureUiHelper(TreeUIHelper helper) { }
}
