// Stand-in for the host IDE's PsiElement: every PSI element, answered from its tree node.
package com.intellij.psi;

import com.intellij.lang.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.*;
import java.util.*;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];
  ASTNode getNode();
  default String getText() { return getNode().getText(); }
  default TextRange getTextRange() { return getNode().getTextRange(); }
  default int getTextOffset() { return getNode().getStartOffset(); }
  default int getTextLength() { return getNode().getTextLength(); }
  default Language getLanguage() { return getNode().getElementType().getLanguage(); }
  default PsiElement getParent() { ASTNode parent = getNode().getTreeParent(); return parent == null ? null : parent.getPsi(); }
  /**
   * Returns every child node, leaves included; in the host IDE, AST-backed PSI often returns only
   * composite children here, so walk getFirstChild and getNextSibling to reach leaves.
   */
  default PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) result.add(child.getPsi());
    return result.toArray(EMPTY_ARRAY);
  }
  default PsiElement getFirstChild() { ASTNode child = getNode().getFirstChildNode(); return child == null ? null : child.getPsi(); }
  default PsiElement getLastChild() { ASTNode child = getNode().getLastChildNode(); return child == null ? null : child.getPsi(); }
  default PsiElement getNextSibling() { ASTNode next = getNode().getTreeNext(); return next == null ? null : next.getPsi(); }
  default PsiFile getContainingFile() {
    ASTNode node = getNode();
    while (node.getTreeParent() != null) node = node.getTreeParent();
    PsiElement root = node.getPsi();
    return root instanceof PsiFile ? (PsiFile)root : null;
  }
  default PsiManager getManager() { PsiFile file = getContainingFile(); return file == null ? null : file.getManager(); }
  default Project getProject() { PsiManager manager = getManager(); return manager == null ? null : manager.getProject(); }
  default PsiElement findElementAt(int offset) {
    ASTNode node = getNode();
    if (offset < 0 || offset >= node.getTextLength()) return null;
    while (node.getFirstChildNode() != null) {
      ASTNode child = node.getFirstChildNode();
      for (; child != null && offset >= child.getTextLength(); child = child.getTreeNext()) offset -= child.getTextLength();
      if (child == null) return null;
      node = child;
    }
    return node.getPsi();
  }
  default void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }
  default void acceptChildren(PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) child.accept(visitor);
  }
  default boolean isValid() { PsiFile file = getContainingFile(); return file != null && (file == this || file.isValid()); }
  default boolean isPhysical() { PsiFile file = getContainingFile(); return file != null && file.isPhysical(); }
  default <T> T getUserData(Key<T> key) { return getNode().getUserData(key); }
  default <T> void putUserData(Key<T> key, T value) { getNode().putUserData(key, value); }
}
