/*
 * Describes a tag through the XmlTag it was built from. The name is read once at construction, the
 * declaration is that same tag, and no attributes are described: the list is empty and any name
 * looks up null. Subclasses can reach the tag and name through the protected fields.
 */
package com.intellij.webcomponents.descriptor;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class TagWithNameDescriptor {
	protected final XmlTag myXmlTag;
	protected final String myName;

	public TagWithNameDescriptor(XmlTag xmlTag) {
		myXmlTag = xmlTag;
		myName = xmlTag.getName();
	}

	public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable final XmlTag context) {
		return XmlAttributeDescriptor.EMPTY;
	}

	@Nullable
	public XmlAttributeDescriptor getAttributeDescriptor(@NonNls final String attributeName, @Nullable final XmlTag context) {
		return null;
	}

	public PsiElement getDeclaration() {
		return myXmlTag;
	}
}
