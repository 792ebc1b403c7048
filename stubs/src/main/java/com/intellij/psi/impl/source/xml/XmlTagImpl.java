// Stand-in for the host IDE's XmlTagImpl: a tag answered from its node; HTML attribute names match ignoring case.
package com.intellij.psi.impl.source.xml;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.*;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.xml.*;

public class XmlTagImpl extends ASTWrapperPsiElement implements XmlTag {
  public XmlTagImpl(ASTNode node) { super(node); }
  public String getName() { ASTNode name = getNode().findChildByType(XmlElementType.XML_NAME); return name == null ? "" : name.getText(); }
  public XmlAttribute getAttribute(String name) {
    for (ASTNode child : getNode().getChildren(TokenSet.create(XmlElementType.XML_ATTRIBUTE))) {
      XmlAttribute attribute = (XmlAttribute)child.getPsi();
      // Ignores case on every tag; the IDE's XmlTagImpl ignores case only for HTML tags and
      // compares XML attribute names exactly.
      if (attribute.getName().equalsIgnoreCase(name)) return attribute;
    }
    return null;
  }
  public String getAttributeValue(String name) {
    XmlAttribute attribute = getAttribute(name);
    return attribute == null ? null : attribute.getValue();
  }
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor) ((XmlElementVisitor)visitor).visitXmlTag(this);
    else visitor.visitElement(this);
  }
}
