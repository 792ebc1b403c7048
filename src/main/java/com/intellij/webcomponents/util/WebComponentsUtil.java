/*
 * Shared helpers for web component support: tag and attribute name constants, a walker that hands
 * each element or polymer-element definition and its name to a processor, selector checks against
 * a fixed set of tag names plus names from WebComponentsIndex, and a cached test for whether a
 * layout.html is in scope. The Polymer test is cached on the project under IS_POLYMER_PROJECT_KEY
 * and recomputed after out-of-code-block PSI changes.
 */
package com.intellij.webcomponents.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.webcomponents.index.WebComponentsIndex;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebComponentsUtil {
	public static final String ELEMENT = "element";
	public static final String POLYMER_ELEMENT = "polymer-element";
	public static final String TEMPLATE = "template";
	public static final String NAME = "name";
	public static final String EXTENDS = "extends";
	public static final String CONSTRUCTOR = "constructor";
	public static final String DECORATOR = "decorator";
	public static final String SHADOW = "shadow";
	public static final String CONTENT = "content";
	public static final String ID = "id";
	public static final String IF = "if";
	public static final String REPEAT = "repeat";
	public static final String BIND = "bind";
	public static final String REF = "ref";
	public static final String IS = "is";
	public static final String SELECT = "select";
	public static final String RESET_STYLE_INHERITANCE = "resetstyleinheritance";

	public static final String LAYOUT_HTML = "layout.html";

	/**
	 * Tag names that always count as selectors; getSelectors returns this set directly when it has
	 * nothing to add.
	 */
	private static final Set<String> myTagNames = ContainerUtil.immutableSet(
			ELEMENT, POLYMER_ELEMENT, TEMPLATE, DECORATOR, SHADOW, CONTENT
	);

	/**
	 * Only an XmlFile is walked; for anything else, null included, the processor is never called
	 * and true is returned.
	 */
	public static boolean processElementTags(PsiFile psiFile, final Processor<Pair<String, XmlTag>> processor) {
		final Ref<Boolean> result = Ref.create(true);
		if (psiFile instanceof XmlFile) {
			psiFile.acceptChildren(
					new XmlRecursiveElementVisitor() {
						@Override
						public void visitXmlTag(XmlTag tag) {
							boolean needToGoDeeper = true;
							// Both tag names are compared ignoring case; the name passed along is
							// null when the definition has no name attribute.
							if (ELEMENT.equalsIgnoreCase(tag.getName()) || POLYMER_ELEMENT.equalsIgnoreCase(tag.getName())) {
								String name = tag.getAttributeValue(NAME);
								needToGoDeeper = processor.process(Pair.create(name, tag));
							}
							// A false from the processor skips this tag's children, but sibling
							// tags are still visited, so result holds the decision for the most
							// recently visited tag.
							result.set(needToGoDeeper);
							if (needToGoDeeper) {
								super.visitXmlTag(tag);
							}
						}
					}
			);
		}
		return result.get();
	}

	public static boolean isPossibleSelector(@NotNull String selector, @NotNull PsiElement context) {
		// Fixed names match case-sensitively; any other selector counts only if the index has an
		// entry for it.
		if (myTagNames.contains(selector)) {
			return true;
		}
		final Ref<Boolean> result = Ref.create(false);
		FileBasedIndex.getInstance().processValues(
				WebComponentsIndex.WEB_COMPONENTS_INDEX, selector, null, new FileBasedIndex.ValueProcessor<Void>() {
			@Override
			public boolean process(VirtualFile file, Void value) {
				// One indexed file is enough, so the lookup stops at the first file it finds.
				result.set(true);
				return false;
			}
		}, GlobalSearchScope.allScope(context.getProject())
		);
		return result.get();
	}

	@NotNull
	public static Set<String> getSelectors(@Nullable Project project) {
		// Without a project, only the fixed tag names are available.
		if (project == null) {
			return myTagNames;
		}
		Collection<String> fromIndex = WebComponentsIndex.getNames(project);
		// An empty index result returns the fixed set itself instead of building a copy.
		return fromIndex.isEmpty() ? myTagNames : concatenateToImmutable(myTagNames, fromIndex);
	}

	private static Set<String> concatenateToImmutable(@NotNull Collection<String> c1, @NotNull Collection<String> c2) {
		// Presized for both collections together; a name present in both collapses to one entry.
		final THashSet<String> strings = new THashSet<>(c1.size() + c2.size());
		strings.addAll(c1);
		strings.addAll(c2);
		return Collections.unmodifiableSet(strings);
	}

	public static final Key<ParameterizedCachedValue<Boolean, PsiElement>> IS_POLYMER_PROJECT_KEY =
			Key.create("is.polymer.project");

	/**
	 * Because the value is stored on the project, the element that first triggers the computation
	 * decides the search scope, and that result is shared by all elements until it is invalidated.
	 */
	public static boolean hasPolymerJs(@NotNull PsiElement element) {
		Project project = element.getProject();
		final CachedValuesManager manager = CachedValuesManager.getManager(project);
		return manager
				.getParameterizedCachedValue(project, IS_POLYMER_PROJECT_KEY, IS_POLYMER_PROJECT_PROVIDER, false, element);
	}

	// A project counts as Polymer-based when a layout.html is found in scope
	public static final ParameterizedCachedValueProvider<Boolean, PsiElement> IS_POLYMER_PROJECT_PROVIDER =
			new ParameterizedCachedValueProvider<Boolean, PsiElement>() {
				@Nullable
				@Override
				public CachedValueProvider.Result<Boolean> compute(final PsiElement param) {
					final Project project = param.getProject();
					// The scope comes from the element's CSS completion and resolving scope, so it
					// depends on where that element lives.
					final GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(param);
					return CachedValueProvider.Result.create(
							FilenameIndex.getFilesByName(project, LAYOUT_HTML, scope).length > 0,
							PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT
					);
				}
			};
}
