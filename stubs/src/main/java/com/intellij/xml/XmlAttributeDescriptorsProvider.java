// Stand-in for the host IDE's XmlAttributeDescriptorsProvider: more attributes for tags, from plugin.xml (xml.attributeDescriptorsProvider).
package com.intellij.xml;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.xml.XmlTag;

public interface XmlAttributeDescriptorsProvider {
  ExtensionPointName<XmlAttributeDescriptorsProvider> EP_NAME = ExtensionPointName.create("com.intellij.xml.attributeDescriptorsProvider");
  XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context);
  XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context);
}
