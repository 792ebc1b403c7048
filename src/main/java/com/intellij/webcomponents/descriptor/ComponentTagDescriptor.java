/*
 * Describes a custom element tag by collecting the attributes declared on its element or
 * polymer-element definitions in files included from the tag's file. getAttributesDescriptors
 * walks breadth-first over the tag name and every name found in an extends attribute. It adds one
 * descriptor per space-separated word of each definition's "attributes" value, then merges the
 * result with the common HTML attributes. getAttributeDescriptor searches that full list ignoring
 * case, and getDeclaration returns the name attribute of the first matching definition. Both go
 * through processElementTags, which filters definitions by name across the included files and
 * stops once the processor returns false.
 */
package com.intellij.webcomponents.descriptor;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.html.impl.RelaxedHtmlFromSchemaElementDescriptor;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.include.FileIncludeManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.HashSet;
import com.intellij.webcomponents.util.WebComponentsUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class ComponentTagDescriptor extends TagWithNameDescriptor {

	public ComponentTagDescriptor(XmlTag xmlTag) {
		super(xmlTag);
	}

	@Override
	public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable final XmlTag context) {
		// Starts from the superclass's descriptors and adds "is".
		final List<XmlAttributeDescriptor> result = new ArrayList<XmlAttributeDescriptor>(Arrays.asList(super.getAttributesDescriptors(context)));
		result.add(new AnyXmlAttributeDescriptor("is"));

		// getOriginalOrSelf maps a completion copy back to the real file, so that a virtual file
		// is available for include lookup.
		final PsiFile contextFile = CompletionUtil.getOriginalOrSelf(myXmlTag.getContainingFile());
		final VirtualFile rootFile = contextFile.getVirtualFile();
		// Without a virtual file, even the superclass descriptors and "is" are dropped.
		if (rootFile == null) {
			return XmlAttributeDescriptor.EMPTY;
		}
		// Walk the element and everything it extends, each name once
		final HashSet<String> set = new HashSet<String>();
		final Queue<String> queue = new ArrayDeque<String>();
		queue.add(myName);
		while (!queue.isEmpty()) {
			final String name = queue.poll();
			// The seen set breaks extends cycles: with a extends b and b extends a, a is processed
			// and queues b, b is processed and queues a again, and that second a is skipped here.
			if (set.contains(name)) {
				continue;
			}
			processElementTags(
					contextFile, rootFile, new Processor<Pair<String, XmlTag>>() {
						@Override
						public boolean process(Pair<String, XmlTag> pair) {
							final XmlTag tag = pair.getSecond();
							String attribute = tag.getAttributeValue("attributes");
							if (attribute != null) {
								// Each space-separated word becomes a descriptor; the same word in
								// several definitions is added again each time.
								for (String s : attribute.split(" ")) {
									result.add(
											new AnyXmlAttributeDescriptor(s) {
												@Override
												public PsiElement getDeclaration() {
													// The declaration is the whole "attributes"
													// attribute, not the single word.
													return tag.getAttribute("attributes");
												}
											}
									);
								}
							}
							String superElement = tag.getAttributeValue(WebComponentsUtil.EXTENDS);
							if (superElement != null) {
								// The parent name is queued even if it was already handled; the
								// seen check on poll filters it out.
								queue.add(superElement);
							}
							return true;
						}
					}, name
			);
			// The name is marked done only after all of its definitions are processed, since this
			// processor always returns true.
			set.add(name);
		}
		// The common HTML attributes come first, the collected ones follow, and facelets additions
		// are applied to the merged array.
		final XmlAttributeDescriptor[] common = RelaxedHtmlFromSchemaElementDescriptor.getCommonAttributeDescriptors(context);
		return RelaxedHtmlFromSchemaElementDescriptor.addAttrDescriptorsForFacelets(
				context, ArrayUtil.mergeArrayAndCollection(common, result, XmlAttributeDescriptor.ARRAY_FACTORY)
		);
	}

	/**
	 * Names are matched ignoring case, and the included files are scanned in the order the include
	 * manager returns them.
	 */
	private static void processElementTags(
			PsiFile contextFile, VirtualFile rootFile, final Processor<Pair<String, XmlTag>> processor,
			final String elementName
	) {
		PsiManager psiManager = contextFile.getManager();
		List<VirtualFile> files = new LinkedList<VirtualFile>();
		Collections.addAll(files, FileIncludeManager.getManager(contextFile.getProject()).getIncludedFiles(rootFile, true, true));
		for (VirtualFile virtualFile : files) {
			boolean shouldProcessOtherFiles =
					WebComponentsUtil.processElementTags(
							psiManager.findFile(virtualFile), new Processor<Pair<String, XmlTag>>() {
						@Override
						public boolean process(Pair<String, XmlTag> pair) {
							// A non-matching definition returns true so the walk goes on; a
							// matching one passes on the caller's decision to continue.
							return !elementName.equalsIgnoreCase(pair.getFirst()) || processor.process(pair);
						}
					}
					);
			// A false result from the walker ends the scan of the remaining files as well.
			if (!shouldProcessOtherFiles) {
				break;
			}
		}
	}

	@Nullable
	@Override
	public XmlAttributeDescriptor getAttributeDescriptor(@NonNls final String attributeName, @Nullable final XmlTag context) {
		// Rebuilds the full descriptor list on every call and returns the first whose name equals
		// attributeName ignoring case, or null.
		return ContainerUtil.find(
				getAttributesDescriptors(context), new Condition<XmlAttributeDescriptor>() {
					@Override
					public boolean value(XmlAttributeDescriptor descriptor) {
						return attributeName.equalsIgnoreCase(descriptor.getName());
					}
				}
		);
	}

	@Override
	public PsiElement getDeclaration() {
		// Unlike getAttributesDescriptors, this uses the containing file as is, without mapping it
		// back to an original.
		final PsiFile contextFile = myXmlTag.getContainingFile();
		final VirtualFile rootFile = contextFile.getVirtualFile();
		if (rootFile == null) {
			return null;
		}

		final Ref<XmlAttribute> result = new Ref<XmlAttribute>();

		processElementTags(
				contextFile, rootFile, new Processor<Pair<String, XmlTag>>() {
			@Override
			public boolean process(Pair<String, XmlTag> pair) {
				XmlTag tag = pair.getSecond();
				result.set(tag.getAttribute(WebComponentsUtil.NAME));
				// Returning false stops at the first definition with this name, so its name
				// attribute is the declaration; the result is null if none is found.
				return false;
			}
		}, myName
		);
		return result.get();
	}
}
