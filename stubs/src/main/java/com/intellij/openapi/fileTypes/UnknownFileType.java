// Stand-in for the host IDE's UnknownFileType: the type of files no registered type claims.
package com.intellij.openapi.fileTypes;

public class UnknownFileType implements FileType {
  public static final FileType INSTANCE = new UnknownFileType();
  public String getName() { return "UNKNOWN"; }
  public String getDefaultExtension() { return ""; }
  public String toString() { return getName(); }
}
