// Stand-in for the host IDE's PsiManagerEx: the PSI manager's wider interface.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.file.impl.FileManager;

public abstract class PsiManagerEx extends PsiManager {
  public static PsiManagerEx getInstanceEx(Project project) { return (PsiManagerEx)getInstance(project); }
  public abstract FileManager getFileManager();
}
