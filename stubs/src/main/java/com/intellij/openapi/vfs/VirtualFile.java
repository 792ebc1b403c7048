// Stand-in for the host IDE's VirtualFile: a file known by its URL.
package com.intellij.openapi.vfs;

public abstract class VirtualFile {
  public abstract String getUrl();
}
