// Stand-in for the host IDE's FileManager: the PSI files of a project, cached or found.
package com.intellij.psi.impl.file.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public interface FileManager {
  PsiFile getCachedPsiFile(VirtualFile file);
  PsiFile findFile(VirtualFile file);
}
