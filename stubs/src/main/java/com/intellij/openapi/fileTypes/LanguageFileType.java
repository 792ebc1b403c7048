// Stand-in for the host IDE's LanguageFileType: a file type whose files are in one language.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public abstract class LanguageFileType implements FileType {
  private final Language myLanguage;
  protected LanguageFileType(Language language) { myLanguage = language; }
  public final Language getLanguage() { return myLanguage; }
  public String toString() { return getName(); }
}
