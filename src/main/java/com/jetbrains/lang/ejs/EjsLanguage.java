package com.jetbrains.lang.ejs;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NotNull;

public class EjsLanguage extends Language {
  public static final EjsLanguage INSTANCE = new EjsLanguage();

  private EjsLanguage() {
    super("EJS");
  }

  /** The file type of a template's data language when no mapping names one. */
  @NotNull
  public static LanguageFileType getDefaultTemplateLang() {
    return HtmlFileType.INSTANCE;
  }
}
