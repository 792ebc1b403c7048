// Stand-in for the host IDE's JavaScriptSupportLoader: where the JavaScript file type is found.
package com.intellij.lang.javascript;

public class JavaScriptSupportLoader {
  public static final JavaScriptFileType JAVASCRIPT = JavaScriptFileType.INSTANCE;
}
