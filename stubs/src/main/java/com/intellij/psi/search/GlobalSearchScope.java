// Stand-in for the host IDE's GlobalSearchScope: the files of a project that a search covers.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.nio.file.*;

public abstract class GlobalSearchScope {
  private final Project myProject;
  protected GlobalSearchScope(Project project) { myProject = project; }
  public Project getProject() { return myProject; }
  public abstract boolean contains(VirtualFile file);
  public static GlobalSearchScope allScope(Project project) {
    Path base = Paths.get(project.getBasePath()).toAbsolutePath().normalize();
    return new GlobalSearchScope(project) {
      public boolean contains(VirtualFile file) { return Paths.get(file.getPath()).startsWith(base); }
    };
  }
}
