// Stand-in for the host IDE's FileType: a named kind of file with a default extension.
package com.intellij.openapi.fileTypes;

public interface FileType {
  String getName();
  String getDefaultExtension();
}
