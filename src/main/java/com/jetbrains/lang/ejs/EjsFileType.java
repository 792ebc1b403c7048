/*
 * The single file type for EJS templates, bound to EjsLanguage, named "EJS", with "ejs" as its
 * default extension.
 */
package com.jetbrains.lang.ejs;

import com.intellij.openapi.fileTypes.LanguageFileType;

public class EjsFileType extends LanguageFileType {
  public static final EjsFileType INSTANCE = new EjsFileType();

  private EjsFileType() {
    super(EjsLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "EJS";
  }

  @Override
  public String getDefaultExtension() {
    return "ejs";
  }
}
