// Stand-in for the host IDE's AnyXmlAttributeDescriptor: an attribute known only by its name, declared nowhere.
package com.intellij.xml.impl.schema;

import com.intellij.psi.PsiElement;
import com.intellij.xml.XmlAttributeDescriptor;

public class AnyXmlAttributeDescriptor implements XmlAttributeDescriptor {
  private final String myAttributeName;
  public AnyXmlAttributeDescriptor(String attributeName) { myAttributeName = attributeName; }
  public String getName() { return myAttributeName; }
  public PsiElement getDeclaration() { return null; }
}
