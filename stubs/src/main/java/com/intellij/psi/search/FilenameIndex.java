// Stand-in for the host IDE's FilenameIndex: the files of a name under the project folder.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import java.util.*;

public class FilenameIndex {
  public static Collection<VirtualFile> getVirtualFilesByName(Project project, String name, GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    // Walks the disk under the project's base folder on every call; the IDE's index also covers
    // files outside it, such as libraries.
    collect(LocalFileSystem.getInstance().findFileByPath(project.getBasePath()), name, scope, result);
    return result;
  }
  public static PsiFile[] getFilesByName(Project project, String name, GlobalSearchScope scope) {
    List<PsiFile> result = new ArrayList<>();
    for (VirtualFile file : getVirtualFilesByName(project, name, scope)) {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      if (psiFile != null) result.add(psiFile);
    }
    return result.toArray(PsiFile.EMPTY_ARRAY);
  }
  private static void collect(VirtualFile file, String name, GlobalSearchScope scope, List<VirtualFile> result) {
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) collect(child, name, scope, result);
    }
    else if (file.getName().equals(name) && scope.contains(file)) result.add(file);
  }
}
