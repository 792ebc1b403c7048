// Stand-in for the host IDE's StdFileTypes: the host's own file types that the project's code names.
package com.intellij.openapi.fileTypes;

public class StdFileTypes {
  public static final FileType JSPX = new FileType() {
    public String getName() { return "JSPX"; }
    public String getDefaultExtension() { return "jspx"; }
  };
}
