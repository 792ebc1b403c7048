// Stand-in for the host IDE's LocalFileSystem: one VirtualFile per local path.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.local.CoreLocalVirtualFile;
import java.io.File;
import java.util.*;

/**
 * Caches one VirtualFile per absolute path and never drops it, unlike the host IDE's VFS.
 */
public class LocalFileSystem {
  private static final LocalFileSystem ourInstance = new LocalFileSystem();
  private final Map<String, VirtualFile> myFiles = new HashMap<>();
  public static LocalFileSystem getInstance() { return ourInstance; }
  public synchronized VirtualFile findFileByIoFile(File file) {
    if (!file.exists()) return null;
    File absolute = file.getAbsoluteFile().toPath().normalize().toFile();
    return myFiles.computeIfAbsent(absolute.getPath(), p -> new CoreLocalVirtualFile(absolute));
  }
  public VirtualFile findFileByPath(String path) { return findFileByIoFile(new File(path)); }
}
