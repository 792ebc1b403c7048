// Stand-in for the host IDE's FileViewProvider: the PSI files (one per language) of one file's text.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.*;

public interface FileViewProvider {
  PsiManager getManager();
  VirtualFile getVirtualFile();
  CharSequence getContents();
  default Document getDocument() { return FileDocumentManager.getInstance().getDocument(getVirtualFile()); }
  Language getBaseLanguage();
  Set<Language> getLanguages();
  PsiFile getPsi(Language target);
  List<PsiFile> getAllFiles();
  boolean isPhysical();
  PsiElement findElementAt(int offset, Language language);
  void contentsChanged();
}
