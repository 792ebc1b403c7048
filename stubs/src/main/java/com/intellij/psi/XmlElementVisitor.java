// Stand-in for the host IDE's XmlElementVisitor: a visitor that tags dispatch to visitXmlTag.
package com.intellij.psi;

import com.intellij.psi.xml.XmlTag;

public abstract class XmlElementVisitor extends PsiElementVisitor {
  public void visitXmlTag(XmlTag tag) { visitElement(tag); }
}
