// Stand-in for the host IDE's MultiplePsiFilesPerDocumentFileViewProvider: a PSI file per language, kept until the text changes.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.*;

public abstract class MultiplePsiFilesPerDocumentFileViewProvider extends AbstractFileViewProvider {
  private final Map<Language, PsiFile> myRoots = new HashMap<>();
  public MultiplePsiFilesPerDocumentFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean eventSystemEnabled) {
    super(manager, virtualFile, eventSystemEnabled);
  }
  protected abstract PsiFile createFile(Language lang);
  protected abstract MultiplePsiFilesPerDocumentFileViewProvider cloneInner(VirtualFile fileCopy);
  public final FileViewProvider createCopy(VirtualFile copy) { return cloneInner(copy); }
  public synchronized PsiFile getPsi(Language target) {
    if (!getLanguages().contains(target)) return null;
    if (!myRoots.containsKey(target)) myRoots.put(target, createFile(target));
    return myRoots.get(target);
  }
  /**
   * Drops the PSI files, so the next getPsi builds new ones; in the host IDE PsiFile objects
   * survive edits.
   */
  public synchronized void contentsChanged() { myRoots.clear(); }
}
