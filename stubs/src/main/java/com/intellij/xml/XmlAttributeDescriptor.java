// Stand-in for the host IDE's XmlAttributeDescriptor: what the IDE knows of an attribute that a tag may have.
package com.intellij.xml;

import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayFactory;

public interface XmlAttributeDescriptor {
  XmlAttributeDescriptor[] EMPTY = new XmlAttributeDescriptor[0];
  ArrayFactory<XmlAttributeDescriptor> ARRAY_FACTORY = count -> count == 0 ? EMPTY : new XmlAttributeDescriptor[count];
  String getName();
  PsiElement getDeclaration();
}
