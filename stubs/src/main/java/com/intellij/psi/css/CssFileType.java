// Stand-in for the host IDE's CssFileType: .css files, in CSS.
package com.intellij.psi.css;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.fileTypes.*;

public class CssFileType extends LanguageFileType {
  public static final CssFileType INSTANCE = new CssFileType();
  static {
    FileTypeManager.getInstance().registerFileType(INSTANCE, "css");
  }
  private CssFileType() { super(CSSLanguage.INSTANCE); }
  public String getName() { return "CSS"; }
  public String getDefaultExtension() { return "css"; }
}
