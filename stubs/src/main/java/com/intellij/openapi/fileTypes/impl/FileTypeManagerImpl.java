// Stand-in for the host IDE's FileTypeManagerImpl: a file type fixed for a file, in its user data.
package com.intellij.openapi.fileTypes.impl;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Key;

public class FileTypeManagerImpl {
  public static final Key<FileType> TYPE = Key.create("fileType");
  public static void cacheFileType(com.intellij.openapi.vfs.VirtualFile file, FileType fileType) { file.putUserData(TYPE, fileType); }
}
