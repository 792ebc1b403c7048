// Stand-in for the host IDE's CssFileType: the file type of CSS files.
package com.intellij.psi.css;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

public class CssFileType extends LanguageFileType {
  public static final CssFileType INSTANCE = new CssFileType();

  private CssFileType() {
    super(CSSLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "CSS";
  }

  @Override
  public String getDefaultExtension() {
    return "css";
  }
}
