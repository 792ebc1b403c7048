// Stand-in for the host IDE's VfsUtil: the virtual file of a local file.
package com.intellij.openapi.vfs;

import java.io.File;

public class VfsUtil {
  public static VirtualFile findFileByIoFile(File file, boolean refreshIfNeeded) { return LocalFileSystem.getInstance().findFileByIoFile(file); }
}
