// Stand-in for the host IDE's VirtualFileManager: the topic on which changes of files on disk are published; local files by URL.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.util.messages.Topic;

public class VirtualFileManager {
  public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<>("NewVirtualFileSystem changes", BulkFileListener.class);
  private static final VirtualFileManager ourInstance = new VirtualFileManager();
  public static VirtualFileManager getInstance() { return ourInstance; }
  public VirtualFile findFileByUrl(String url) {
    return url.startsWith("file://") ? LocalFileSystem.getInstance().findFileByPath(url.substring(7)) : null;
  }
}
