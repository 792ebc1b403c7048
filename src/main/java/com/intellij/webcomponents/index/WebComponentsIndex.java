/*
 * A file-based index over HTML files whose keys are the names of elements defined in each file,
 * with no values. The indexer walks a file's defining tags through
 * WebComponentsUtil.processElementTags and keeps each named one. getNames then reads every key the
 * index holds for a project. A name defined twice in one file becomes one key.
 */
package com.intellij.webcomponents.index;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.webcomponents.util.WebComponentsUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WebComponentsIndex extends FileBasedIndexExtension<String, Void> {
	/**
	 * getName and getNames must use this same ID object, or the lookup reads a different index
	 * from the one that was filled.
	 */
	public static final ID<String, Void> WEB_COMPONENTS_INDEX = ID.create("WebComponentsIndex");

	@NotNull
	public static Collection<String> getNames(@NotNull Project project) {
		return FileBasedIndex.getInstance().getAllKeys(WEB_COMPONENTS_INDEX, project);
	}

	@NotNull
	@Override
	public ID<String, Void> getName() {
		return WEB_COMPONENTS_INDEX;
	}

	@NotNull
	@Override
	public DataIndexer<String, Void, FileContent> getIndexer() {
		return new DataIndexer<String, Void, FileContent>() {
			@NotNull
			@Override
			public Map<String, Void> map(@NotNull FileContent inputData) {
				// A map with null values acts as a key set, the form that Void-valued index data
				// takes.
				final Map<String, Void> names = new HashMap<String, Void>();
				WebComponentsUtil.processElementTags(
						inputData.getPsiFile(), new Processor<Pair<String, XmlTag>>() {
							@Override
							public boolean process(Pair<String, XmlTag> pair) {
								// A definition without a name defines nothing.
								if (pair.getFirst() != null) {
									names.put(pair.getFirst(), null);
								}
								// Returning true keeps the walk going, so every definition in the
								// file is seen, not just the first.
								return true;
							}
						}
				);
				return names;
			}
		};
	}

	@NotNull
	@Override
	public FileBasedIndex.InputFilter getInputFilter() {
		return new FileBasedIndex.InputFilter() {
			@Override
			public boolean acceptInput(VirtualFile file) {
				// Compares file types exactly: only files typed as HTML are indexed, so
				// definitions in any other file type never reach the index.
				return file.getFileType() == HtmlFileType.INSTANCE;
			}
		};
	}
}
