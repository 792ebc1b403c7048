// Stand-in for the host IDE's RemoteFileInfo: a remote file's download and who waits for it.
package com.intellij.openapi.vfs.impl.http;

import java.util.*;

public class RemoteFileInfo {
  private final List<FileDownloadingAdapter> myListeners = new Vector<>();
  public void addDownloadingListener(FileDownloadingAdapter listener) { myListeners.add(listener); }
  public void removeDownloadingListener(FileDownloadingAdapter listener) { myListeners.remove(listener); }
}
