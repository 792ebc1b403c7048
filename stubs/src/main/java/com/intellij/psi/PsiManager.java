// Stand-in for the host IDE's PsiManager: the PSI of a project's files.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.PsiManagerImpl;

public abstract class PsiManager {
  private static final Key<PsiManager> KEY = Key.create("PsiManager");
  public static PsiManager getInstance(Project project) { return KEY.getOrCreate(project, () -> new PsiManagerImpl(project)); }
  public abstract Project getProject();
  public abstract PsiFile findFile(VirtualFile file);
  public abstract FileViewProvider findViewProvider(VirtualFile file);
}
