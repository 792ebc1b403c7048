// Stand-in for the host IDE's XmlRecursiveElementVisitor: visits every element below the one it is given, depth first.
package com.intellij.psi;

public abstract class XmlRecursiveElementVisitor extends XmlElementVisitor {
  public void visitElement(PsiElement element) { element.acceptChildren(this); }
}
