// Stand-in for the host IDE's FileDownloadingAdapter: told when a remote file is downloaded.
package com.intellij.openapi.vfs.impl.http;

public class FileDownloadingAdapter {
  public void fileDownloaded(com.intellij.openapi.vfs.VirtualFile localFile) { }
}
