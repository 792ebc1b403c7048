// Stand-in for the host IDE's XmlAttribute: a name with an optional value, on a tag.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlAttribute extends PsiElement {
  String getName();

  /** The value without its quotes, or null if the attribute has none. */
  String getValue();
}
