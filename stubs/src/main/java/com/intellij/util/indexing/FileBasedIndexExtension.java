// Stand-in for the host IDE's FileBasedIndexExtension: an index of files, registered in plugin.xml (fileBasedIndex).
package com.intellij.util.indexing;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class FileBasedIndexExtension<K, V> {
  public static final ExtensionPointName<FileBasedIndexExtension<?, ?>> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.fileBasedIndex");
  public abstract ID<K, V> getName();
  public abstract DataIndexer<K, V, FileContent> getIndexer();
  public abstract FileBasedIndex.InputFilter getInputFilter();
}
