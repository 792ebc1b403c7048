// Stand-in for the host IDE's XmlTag: a markup element with its attributes.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlTag extends PsiElement {
  String getName();
  XmlAttribute getAttribute(String name);
  String getAttributeValue(String name);
}
