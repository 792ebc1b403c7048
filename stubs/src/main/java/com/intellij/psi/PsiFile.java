// Stand-in for the host IDE's PsiFile: the PSI root of one language's tree of a file.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiElement {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];
  FileViewProvider getViewProvider();
  default VirtualFile getVirtualFile() { return getViewProvider().getVirtualFile(); }
  default String getName() { return getViewProvider().getVirtualFile().getName(); }
  default FileType getFileType() { return getViewProvider().getVirtualFile().getFileType(); }
  /**
   * Always this; in the host IDE a copied file returns the file it was copied from.
   */
  default PsiFile getOriginalFile() { return this; }
  default PsiManager getManager() { return getViewProvider().getManager(); }
  default PsiFile getContainingFile() { return this; }
  default boolean isValid() { return getViewProvider().getPsi(getLanguage()) == this; }
  default boolean isPhysical() { return getViewProvider().isPhysical(); }
  default void accept(PsiElementVisitor visitor) { visitor.visitFile(this); }
}
