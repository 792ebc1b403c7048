// Stand-in for the host IDE's RelaxedHtmlFromSchemaElementDescriptor: the attributes that every HTML tag may have.
package com.intellij.html.impl;

import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;

public class RelaxedHtmlFromSchemaElementDescriptor {
  private static final String[] COMMON_ATTRIBUTES =
    {"accesskey", "class", "contenteditable", "dir", "draggable", "hidden", "id", "lang", "spellcheck", "style", "tabindex", "title"};
  public static XmlAttributeDescriptor[] getCommonAttributeDescriptors(XmlTag context) {
    return ContainerUtil.map(COMMON_ATTRIBUTES, AnyXmlAttributeDescriptor::new, XmlAttributeDescriptor.EMPTY);
  }
  /**
   * Returns the descriptors unchanged, where the IDE's class may add facelets attributes.
   */
  public static XmlAttributeDescriptor[] addAttrDescriptorsForFacelets(XmlTag context, XmlAttributeDescriptor[] descriptors) { return descriptors; }
}
