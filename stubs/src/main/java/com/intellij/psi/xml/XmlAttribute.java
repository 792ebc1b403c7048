// Stand-in for the host IDE's XmlAttribute: a name with an optional value, on a tag.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlAttribute extends PsiElement {
  String getName();
  String getValue();
}
