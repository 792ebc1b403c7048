// Stand-in for the host IDE's JavaScriptFileType: .js files, in JavaScript.
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.*;

public class JavaScriptFileType extends LanguageFileType {
  public static final JavaScriptFileType INSTANCE = new JavaScriptFileType();
  static {
    FileTypeManager.getInstance().registerFileType(INSTANCE, "js");
  }
  private JavaScriptFileType() { super(JavascriptLanguage.INSTANCE); }
  public String getName() { return "JavaScript"; }
  public String getDefaultExtension() { return "js"; }
}
