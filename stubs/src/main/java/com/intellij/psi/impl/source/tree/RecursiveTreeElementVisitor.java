// Stand-in for the host IDE's RecursiveTreeElementVisitor: visits a tree depth-first; visitNode says whether to descend.
package com.intellij.psi.impl.source.tree;

public abstract class RecursiveTreeElementVisitor {
  protected abstract boolean visitNode(TreeElement element);
  public void visitLeaf(LeafElement leaf) { visitNode(leaf); }
  public void visitComposite(CompositeElement composite) {
    if (!visitNode(composite)) return;
    TreeElement child = composite.getFirstChildNode();
    while (child != null) {
      TreeElement next = child.getTreeNext();
      child.acceptTree(this);
      child = next;
    }
  }
}
