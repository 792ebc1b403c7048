// Stand-in for the host IDE's PsiManagerImpl: one view provider per file, made by the language's factory if it has one.
package com.intellij.psi.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.file.impl.FileManager;
import com.intellij.testFramework.LightVirtualFile;
import org.w3c.dom.Element;
import java.util.*;

public class PsiManagerImpl extends PsiManagerEx {
  private final Project myProject;
  private final Map<VirtualFile, FileViewProvider> myViewProviders = new HashMap<>();
  public PsiManagerImpl(Project project) { myProject = project; }
  public Project getProject() { return myProject; }
  public FileManager getFileManager() {
    // getFileManager builds a new FileManager on every call, while the platform's PsiManagerImpl
    // keeps one FileManager and returns it each time.
    return new FileManager() {
      public PsiFile getCachedPsiFile(VirtualFile file) {
        FileViewProvider provider;
        synchronized (PsiManagerImpl.this) { provider = myViewProviders.get(file); }
        return provider == null ? null : provider.getPsi(provider.getBaseLanguage());
      }
      public PsiFile findFile(VirtualFile file) { return PsiManagerImpl.this.findFile(file); }
    };
  }
  public PsiFile findFile(VirtualFile file) {
    FileViewProvider provider = findViewProvider(file);
    return provider == null ? null : provider.getPsi(provider.getBaseLanguage());
  }
  public synchronized FileViewProvider findViewProvider(VirtualFile file) {
    if (file.isDirectory()) return null;
    FileViewProvider provider = myViewProviders.get(file);
    if (provider == null) {
      Language language = file instanceof LightVirtualFile ? ((LightVirtualFile)file).getLanguage() : null;
      FileType type = file.getFileType();
      if (language == null && type instanceof LanguageFileType) language = ((LanguageFileType)type).getLanguage();
      if (language == null) return null;
      for (Element e : PluginXml.extensions("com.intellij.lang.fileViewProviderFactory")) {
        if (language.getID().equals(e.getAttribute("language"))) {
          provider = ((FileViewProviderFactory)PluginXml.instantiate(e, null)).createFileViewProvider(file, language, this, true);
        }
      }
      if (provider == null) provider = new SingleRootFileViewProvider(this, file, true, language);
      myViewProviders.put(file, provider);
    }
    return provider;
  }
}
