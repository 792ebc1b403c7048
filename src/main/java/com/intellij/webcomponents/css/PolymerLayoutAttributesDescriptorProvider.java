/*
 * Offers extra attribute descriptors for tags in projects where a layout.html can be found:
 * "unresolved" on every tag, "no-shim" and "shim-shadowdom" on link and style tags, and one
 * descriptor for each CSS attribute declared in the layout file. The layout file is found among
 * the files included from the tag's file, or by a project-wide filename search when that file has
 * no virtual file. It is then walked recursively, and each CssAttribute is handed to a processor.
 * The list method keeps every attribute, while the single-name lookup stops at the first one whose
 * name matches.
 */
package com.intellij.webcomponents.css;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.impl.include.FileIncludeManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcomponents.util.WebComponentsUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PolymerLayoutAttributesDescriptorProvider implements XmlAttributeDescriptorsProvider {

	/**
	 * Shared instances, so the list method and the single-name lookup hand out the same descriptor
	 * objects.
	 */
	public static final AnyXmlAttributeDescriptor UNRESOLVED = new AnyXmlAttributeDescriptor("unresolved");

	public static final AnyXmlAttributeDescriptor NO_SHIM = new AnyXmlAttributeDescriptor("no-shim");
	public static final AnyXmlAttributeDescriptor SHIM_SHADOWDOM = new AnyXmlAttributeDescriptor("shim-shadowdom");

	@Override
	public XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context) {
		// When no Polymer project is detected, nothing extra is offered, not even "unresolved".
		if (!WebComponentsUtil.hasPolymerJs(context)) {
			return XmlAttributeDescriptor.EMPTY;
		}
		final List<XmlAttributeDescriptor> result = new ArrayList<XmlAttributeDescriptor>();
		result.add(UNRESOLVED);
		String name = context.getName();
		// The tag name is compared case-sensitively, so the shim attributes are only added for
		// these exact spellings.
		if ("link".equals(name) || "style".equals(name)) {
			result.add(NO_SHIM);
			result.add(SHIM_SHADOWDOM);
		}

		// Each CSS attribute in the layout file becomes its own descriptor, and returning true
		// keeps the walk going, so a name declared twice yields two descriptors.
		processLayoutsFile(
				context, new Processor<CssAttribute>() {
					@Override
					public boolean process(CssAttribute attribute) {
						result.add(new LayoutDescriptor(attribute));
						return true;
					}
				}
		);
		return result.toArray(new XmlAttributeDescriptor[result.size()]);
	}

	/**
	 * Visits elements in document order; once the processor returns false, stopWalking ends the
	 * traversal and no later element is offered.
	 */
	private static void processLayoutsFile(PsiElement context, final Processor<CssAttribute> processor) {
		final VirtualFile file = findLayoutFile(context);
		if (file == null) {
			return;
		}
		// If the layout file has no PSI, nothing is processed and callers see no layout
		// attributes.
		final PsiFile psiFile = context.getManager().findFile(file);
		if (psiFile != null) {
			psiFile.accept(
					new PsiRecursiveElementWalkingVisitor() {
						@Override
						public void visitElement(PsiElement element) {
							if (element instanceof CssAttribute) {
								if (!processor.process((CssAttribute) element)) {
									stopWalking();
									return;
								}
							}
							// Descending into children is what reaches CssAttribute nodes nested
							// inside rules; when the walk stops early, the return skips this.
							super.visitElement(element);
						}
					}
			);
		}
	}

	@Nullable
	@Override
	public XmlAttributeDescriptor getAttributeDescriptor(final String attributeName, XmlTag context) {
		if (!WebComponentsUtil.hasPolymerJs(context)) {
			return null;
		}
		if (UNRESOLVED.getName().equals(attributeName)) {
			return UNRESOLVED;
		}
		String name = context.getName();
		if ("link".equals(name) || "style".equals(name)) {
			if (NO_SHIM.getName().equals(attributeName)) {
				return NO_SHIM;
			}
			if (SHIM_SHADOWDOM.getName().equals(attributeName)) {
				return SHIM_SHADOWDOM;
			}
		}
		// The Ref stays empty when no CSS attribute name equals attributeName exactly, so the
		// method then returns null; returning false after a match makes the first match in
		// document order win.
		final Ref<XmlAttributeDescriptor> result = new Ref<XmlAttributeDescriptor>();
		processLayoutsFile(
				context, new Processor<CssAttribute>() {
					@Override
					public boolean process(CssAttribute attribute) {
						if (attributeName.equals(attribute.getName())) {
							result.set(new LayoutDescriptor(attribute));
							return false;
						}
						return true;
					}
				}
		);
		return result.get();
	}

	private static VirtualFile findLayoutFile(PsiElement context) {
		// getOriginalFile maps a completion or injected copy back to the real file, whose includes
		// are then searched.
		final PsiFile psiFile = context.getContainingFile().getOriginalFile();
		final VirtualFile virtualFile = psiFile.getVirtualFile();
		final Project project = psiFile.getProject();
		// A file with no virtual file has no includes to follow, so the first layout.html in the
		// whole project and libraries is used instead.
		if (virtualFile == null) {
			final GlobalSearchScope scope = GlobalSearchScope.allScope(project);
			return ContainerUtil.getFirstItem(FilenameIndex.getVirtualFilesByName(project, WebComponentsUtil.LAYOUT_HTML, scope));
		}
		final VirtualFile[] includedFiles =
				FileIncludeManager.getManager(project).getIncludedFiles(virtualFile, true, true);

		for (VirtualFile file : includedFiles) {
			// The tag's own file is skipped, so editing a layout.html does not resolve to itself;
			// null is returned when no included file has that name.
			if (WebComponentsUtil.LAYOUT_HTML.equals(file.getName()) && !file.equals(virtualFile)) {
				return file;
			}
		}
		return null;
	}

	/**
	 * Names itself after the CSS attribute and reports that attribute as its declaration, so
	 * navigation from the XML attribute leads to the layout rule.
	 */
	private static class LayoutDescriptor extends AnyXmlAttributeDescriptor {
		private final CssAttribute myAttribute;

		public LayoutDescriptor(CssAttribute attribute) {
			super(attribute.getName());
			myAttribute = attribute;
		}

		public PsiElement getDeclaration() {
			return myAttribute;
		}
	}
}
