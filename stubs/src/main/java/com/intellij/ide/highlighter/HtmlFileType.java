// Stand-in for the host IDE's HtmlFileType: .html and .htm files, in HTML.
package com.intellij.ide.highlighter;

import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.fileTypes.*;

public class HtmlFileType extends LanguageFileType {
  public static final HtmlFileType INSTANCE = new HtmlFileType();
  static {
    FileTypeManager.getInstance().registerFileType(INSTANCE, "html", "htm");
  }
  private HtmlFileType() { super(HTMLLanguage.INSTANCE); }
  public String getName() { return "HTML"; }
  public String getDefaultExtension() { return "html"; }
}
