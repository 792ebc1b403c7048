// Stand-in for the host IDE's TreeElement: a node linked to its parent and siblings.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.*;
import com.intellij.psi.*;
import com.intellij.psi.tree.*;
import java.util.*;

public abstract class TreeElement extends UserDataHolderBase implements ASTNode {
  private final IElementType myType;
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;
  protected TreeElement(IElementType type) { myType = type; }
  public IElementType getElementType() { return myType; }
  public String getText() { return getChars().toString(); }
  /**
   * The offset is found by summing the lengths of all earlier siblings on the way up to the root
   * on each call, while the platform caches offsets in the tree.
   */
  public int getStartOffset() {
    int offset = 0;
    for (TreeElement e = this; e.myParent != null; e = e.myParent) {
      for (TreeElement prev = e.myPrev; prev != null; prev = prev.myPrev) offset += prev.getTextLength();
    }
    return offset;
  }
  public TextRange getTextRange() { int start = getStartOffset(); return new TextRange(start, start + getTextLength()); }
  public CompositeElement getTreeParent() { return myParent; }
  public TreeElement getTreeNext() { return myNext; }
  public TreeElement getFirstChildNode() { return null; }
  public TreeElement getLastChildNode() { return null; }
  public ASTNode[] getChildren(TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      if (filter == null || filter.contains(child.getElementType())) result.add(child);
    }
    return result.toArray(new ASTNode[0]);
  }
  public ASTNode findChildByType(IElementType type) {
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) if (child.getElementType() == type) return child;
    return null;
  }
  public int getTextOffset() { return getStartOffset(); }
  public PsiManager getManager() {
    TreeElement root = this;
    while (root.myParent != null) root = root.myParent;
    PsiElement psi = root.getPsi();
    return psi instanceof PsiFile ? ((PsiFile)psi).getManager() : null;
  }
  public void rawInsertBeforeMe(TreeElement element) { myParent.rawInsertBefore(element, this); }
  public void rawRemove() { myParent.rawRemoveChild(this); }
  public abstract void acceptTree(RecursiveTreeElementVisitor visitor);
  public String toString() { return getClass().getSimpleName() + "(" + myType + ")"; }
}
