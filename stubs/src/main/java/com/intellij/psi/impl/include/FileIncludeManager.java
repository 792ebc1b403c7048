// Stand-in for the host IDE's FileIncludeManager: the files an HTML file imports with <link rel="import" href="...">.
package com.intellij.psi.impl.include;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import com.intellij.psi.xml.*;
import java.util.*;

public class FileIncludeManager {
  private final Project myProject;
  private FileIncludeManager(Project project) { myProject = project; }
  /**
   * This stub makes a new manager on each call, unlike the platform, which returns the project's
   * one FileIncludeManager service.
   */
  public static FileIncludeManager getManager(Project project) { return new FileIncludeManager(project); }
  /**
   * The compileTimeOnly argument is ignored here. Only <link rel="import" href="..."> tags,
   * resolved against the file's folder, count as includes. The platform instead asks its include
   * providers for the includes.
   */
  public VirtualFile[] getIncludedFiles(VirtualFile file, boolean compileTimeOnly, boolean recursively) {
    Set<VirtualFile> result = new LinkedHashSet<>();
    addImports(file, recursively, result);
    return result.toArray(VirtualFile.EMPTY_ARRAY);
  }
  private void addImports(VirtualFile file, boolean recursively, Set<VirtualFile> result) {
    PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
    if (!(psiFile instanceof XmlFile)) return;
    List<VirtualFile> imports = new ArrayList<>();
    psiFile.accept(new XmlRecursiveElementVisitor() {
      public void visitXmlTag(XmlTag tag) {
        String href = tag.getAttributeValue("href");
        if ("link".equalsIgnoreCase(tag.getName()) && "import".equalsIgnoreCase(tag.getAttributeValue("rel")) && href != null) {
          VirtualFile imported = LocalFileSystem.getInstance().findFileByPath(file.getParent().getPath() + "/" + href);
          if (imported != null) imports.add(imported);
        }
        super.visitXmlTag(tag);
      }
    });
    for (VirtualFile imported : imports) if (result.add(imported) && recursively) addImports(imported, true, result);
  }
}
