// Stand-in for the host IDE's PsiDocumentManager: documents of PSI files; committing a document reparses its PSI.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.PomManager;
import com.intellij.pom.core.impl.PomModelImpl;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.FileElement;
import java.util.*;

public class PsiDocumentManager {
  private static final Key<PsiDocumentManager> KEY = Key.create("PsiDocumentManager");
  private final Project myProject;
  private PsiDocumentManager(Project project) { myProject = project; }
  public static PsiDocumentManager getInstance(Project project) { return KEY.getOrCreate(project, () -> new PsiDocumentManager(project)); }
  public PsiFile getPsiFile(Document document) {
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    return file == null ? null : PsiManager.getInstance(myProject).findFile(file);
  }
  public void commitDocument(Document document) {
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    FileViewProvider provider = file == null ? null : PsiManager.getInstance(myProject).findViewProvider(file);
    if (provider == null) return;
    Map<Language, FileElement> trees = new LinkedHashMap<>();
    for (PsiFile psiFile : provider.getAllFiles()) {
      FileElement tree = psiFile instanceof PsiFileImpl ? ((PsiFileImpl)psiFile).getTreeElement() : null;
      if (tree != null) trees.put(psiFile.getLanguage(), tree);
    }
    // The PSI files are dropped and new ones built, with old and new trees merged by the tree
    // event; the host IDE reparses into the same PsiFile objects.
    provider.contentsChanged();
    trees.forEach((language, tree) -> {
      PsiFile psiFile = provider.getPsi(language);
      if (psiFile != null && psiFile.getNode() != tree) ((PomModelImpl)PomManager.getModel(myProject)).reparsed(tree, (FileElement)psiFile.getNode());
    });
  }
}
