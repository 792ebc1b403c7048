// Stand-in for the host IDE's VFileEvent: a change of one file.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class VFileEvent {
  private final VirtualFile myFile;
  protected VFileEvent(VirtualFile file, boolean isFromRefresh) { myFile = file; }
  public VirtualFile getFile() { return myFile; }
}
