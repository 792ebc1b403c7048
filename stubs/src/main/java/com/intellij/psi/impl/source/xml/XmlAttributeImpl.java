// Stand-in for the host IDE's XmlAttributeImpl: an attribute answered from its name and value tokens.
package com.intellij.psi.impl.source.xml;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.xml.*;

public class XmlAttributeImpl extends ASTWrapperPsiElement implements XmlAttribute {
  public XmlAttributeImpl(ASTNode node) { super(node); }
  public String getName() { return getNode().findChildByType(XmlElementType.XML_NAME).getText(); }
  public String getValue() {
    ASTNode value = getNode().findChildByType(XmlElementType.XML_ATTRIBUTE_VALUE_TOKEN);
    return value == null ? null : value.getText().replaceAll("^([\"'])(.*)\\1$", "$2");
  }
}
