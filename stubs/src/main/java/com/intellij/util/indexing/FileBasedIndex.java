// Stand-in for the host IDE's FileBasedIndex: the indexes of plugin.xml, computed from the project folder's files when asked.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import java.util.*;

/**
 * Unlike the IDE, which keeps its indexes stored and updates them as files change, this stub
 * rebuilds the asked index on every call by walking each file under the project's base folder and
 * running the indexer over those its input filter accepts.
 */
public class FileBasedIndex {
  private static final FileBasedIndex ourInstance = new FileBasedIndex();
  public static FileBasedIndex getInstance() { return ourInstance; }
  public interface ValueProcessor<V> { boolean process(VirtualFile file, V value); }
  public interface InputFilter { boolean acceptInput(VirtualFile file); }
  public <K, V> boolean processValues(ID<K, V> indexId, K dataKey, VirtualFile inFile, ValueProcessor<V> processor,
                                      GlobalSearchScope filter) {
    for (Map.Entry<VirtualFile, Map<K, V>> entry : index(indexId, filter.getProject()).entrySet()) {
      VirtualFile file = entry.getKey();
      if ((inFile == null || inFile.equals(file)) && filter.contains(file) && entry.getValue().containsKey(dataKey)
          && !processor.process(file, entry.getValue().get(dataKey))) {
        return false;
      }
    }
    return true;
  }
  public <K> Collection<K> getAllKeys(ID<K, ?> indexId, Project project) {
    Set<K> keys = new LinkedHashSet<>();
    for (Map<K, ?> map : index(indexId, project).values()) keys.addAll(map.keySet());
    return keys;
  }
  @SuppressWarnings("unchecked")
  private static <K, V> Map<VirtualFile, Map<K, V>> index(ID<K, V> indexId, Project project) {
    for (FileBasedIndexExtension<?, ?> extension : FileBasedIndexExtension.EXTENSION_POINT_NAME.getExtensionList()) {
      if (extension.getName() != indexId) continue;
      Map<VirtualFile, Map<K, V>> result = new LinkedHashMap<>();
      VirtualFile root = LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
      collect(root, (FileBasedIndexExtension<K, V>)extension, PsiManager.getInstance(project), result);
      return result;
    }
    throw new IllegalArgumentException("no index " + indexId + " in plugin.xml");
  }
  private static <K, V> void collect(VirtualFile file, FileBasedIndexExtension<K, V> index, PsiManager manager,
                                     Map<VirtualFile, Map<K, V>> result) {
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) collect(child, index, manager, result);
    }
    else if (index.getInputFilter().acceptInput(file)) {
      PsiFile psiFile = manager.findFile(file);
      result.put(file, index.getIndexer().map(() -> psiFile));
    }
  }
}
