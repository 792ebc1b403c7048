// Stand-in for the host IDE's CompositeElement: an inner node; its PSI comes from its language's parser definition.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class CompositeElement extends TreeElement {
  private TreeElement myFirstChild;
  private TreeElement myLastChild;
  private PsiElement myPsi;
  public CompositeElement(IElementType type) { super(type); }
  public TreeElement getFirstChildNode() { return myFirstChild; }
  public TreeElement getLastChildNode() { return myLastChild; }
  public CharSequence getChars() {
    StringBuilder text = new StringBuilder();
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) text.append(child.getChars());
    return text;
  }
  /**
   * The length is summed again from the children on each call, while the platform's
   * CompositeElement caches it.
   */
  public int getTextLength() {
    int length = 0;
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) length += child.getTextLength();
    return length;
  }
  public void rawAddChildren(TreeElement child) {
    child.myParent = this;
    child.myPrev = myLastChild;
    child.myNext = null;
    if (myLastChild == null) myFirstChild = child; else myLastChild.myNext = child;
    myLastChild = child;
  }
  public void rawInsertBefore(TreeElement child, TreeElement anchor) {
    child.myParent = this;
    child.myNext = anchor;
    child.myPrev = anchor.myPrev;
    if (anchor.myPrev == null) myFirstChild = child; else anchor.myPrev.myNext = child;
    anchor.myPrev = child;
  }
  public void rawRemoveChild(TreeElement child) {
    if (child.myPrev == null) myFirstChild = child.myNext; else child.myPrev.myNext = child.myNext;
    if (child.myNext == null) myLastChild = child.myPrev; else child.myNext.myPrev = child.myPrev;
    child.myParent = null;
    child.myNext = child.myPrev = null;
  }
  public synchronized PsiElement getPsi() {
    if (myPsi == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage());
      myPsi = definition == null ? null : definition.createElement(this);
      if (myPsi == null) myPsi = new ASTWrapperPsiElement(this);
    }
    return myPsi;
  }
  protected void setPsi(PsiElement psi) { myPsi = psi; }
  public void acceptTree(RecursiveTreeElementVisitor visitor) { visitor.visitComposite(this); }
}
