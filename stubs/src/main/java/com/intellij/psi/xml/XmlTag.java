// Stand-in for the host IDE's XmlTag: a markup element with its attributes.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlTag extends PsiElement {
  String getName();

  XmlAttribute getAttribute(String name);

  /** The value of the attribute, unquoted; null if the tag has no such attribute or it has no value. */
  String getAttributeValue(String name);
}
