// Stand-in for the host IDE's SingleRootFileViewProvider: one PSI file, in the file type's language, kept across reparses.
package com.intellij.psi;

import com.intellij.lang.*;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import java.util.*;

public class SingleRootFileViewProvider extends AbstractFileViewProvider {
  private final Language myLanguage;
  private PsiFile myFile;
  public SingleRootFileViewProvider(PsiManager manager, VirtualFile file, boolean eventSystemEnabled, Language language) {
    super(manager, file, eventSystemEnabled);
    myLanguage = language;
  }
  public Language getBaseLanguage() { return myLanguage; }
  public Set<Language> getLanguages() { return Collections.singleton(myLanguage); }
  public synchronized PsiFile getPsi(Language target) {
    if (target != myLanguage) return null;
    if (myFile == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
      if (definition != null) myFile = definition.createFile(this);
    }
    return myFile;
  }
  public synchronized void contentsChanged() { if (myFile instanceof PsiFileImpl) ((PsiFileImpl)myFile).clearTree(); else myFile = null; }
}
