// Stand-in for the host IDE's LanguageSubstitutors: no substitutor is registered, so a language stays itself.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class LanguageSubstitutors {
  public static final LanguageSubstitutors INSTANCE = new LanguageSubstitutors();
  public Language substituteLanguage(Language lang, VirtualFile file, Project project) { return lang; }
}
