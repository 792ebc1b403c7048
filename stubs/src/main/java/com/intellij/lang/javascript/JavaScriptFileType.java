// Stand-in for the host IDE's JavaScriptFileType: the type of .js files.
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.FileType;

public class JavaScriptFileType implements FileType {
  public static final JavaScriptFileType INSTANCE = new JavaScriptFileType();

  @Override
  public String getName() {
    return "JavaScript";
  }

  @Override
  public String getDefaultExtension() {
    return "js";
  }
}
