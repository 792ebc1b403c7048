// Stand-in for the host IDE's HttpVirtualFile: a file at a remote URL.
package com.intellij.openapi.vfs.impl.http;

public abstract class HttpVirtualFile extends com.intellij.openapi.vfs.VirtualFile {
  public abstract RemoteFileInfo getFileInfo();
}
