// Stand-in for the host IDE's AbstractFileViewProvider: contents from the file's document, else the file itself.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public abstract class AbstractFileViewProvider implements FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myVirtualFile;
  private final boolean myPhysical;
  protected AbstractFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean eventSystemEnabled) {
    myManager = manager;
    myVirtualFile = virtualFile;
    myPhysical = eventSystemEnabled && !(virtualFile instanceof LightVirtualFile);
  }
  public PsiManager getManager() { return myManager; }
  public VirtualFile getVirtualFile() { return myVirtualFile; }
  public boolean isPhysical() { return myPhysical; }
  public CharSequence getContents() {
    Document document = FileDocumentManager.getInstance().getCachedDocument(myVirtualFile);
    if (document != null) return document.getText();
    if (myVirtualFile instanceof LightVirtualFile) return ((LightVirtualFile)myVirtualFile).getContent();
    // Always decodes as UTF-8, where the host IDE uses the file's detected or configured charset.
    try { return StringUtilRt.convertLineSeparators(new String(myVirtualFile.contentsToByteArray(), StandardCharsets.UTF_8), "\n"); }
    catch (IOException e) { throw new UncheckedIOException(e); }
  }
  public List<PsiFile> getAllFiles() {
    List<PsiFile> files = new ArrayList<>();
    for (Language language : getLanguages()) {
      PsiFile file = getPsi(language);
      if (file != null) files.add(file);
    }
    return files;
  }
  public PsiElement findElementAt(int offset, Language language) {
    PsiFile file = getPsi(language);
    return file == null ? null : file.findElementAt(offset);
  }
}
