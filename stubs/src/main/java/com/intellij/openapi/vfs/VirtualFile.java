// Stand-in for the host IDE's VirtualFile: a file of the IDE's file system, with user data.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.util.UserDataHolderBase;
import java.io.IOException;

public abstract class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];
  public abstract String getName();
  public abstract String getPath();
  public abstract String getUrl();
  public abstract VirtualFile getParent();
  public abstract VirtualFile[] getChildren();
  public abstract boolean isDirectory();
  public abstract boolean isValid();
  public abstract byte[] contentsToByteArray() throws IOException;
  public String getExtension() { int dot = getName().lastIndexOf('.'); return dot < 0 ? null : getName().substring(dot + 1); }
  public String getNameWithoutExtension() { int dot = getName().lastIndexOf('.'); return dot < 0 ? getName() : getName().substring(0, dot); }
  /**
   * This stub's body is empty, whereas the host IDE's refresh rescans the file on disk and
   * publishes the changes it finds.
   */
  public void refresh(boolean asynchronous, boolean recursive) { }
  public FileType getFileType() { return FileTypeManager.getInstance().getFileTypeByFile(this); }
  public String toString() { return getUrl(); }
}
