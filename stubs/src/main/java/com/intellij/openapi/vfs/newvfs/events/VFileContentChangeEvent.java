// Stand-in for the host IDE's VFileContentChangeEvent: a file's content changed.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileContentChangeEvent extends VFileEvent {
  public VFileContentChangeEvent(VirtualFile file, boolean isFromRefresh) { super(file, isFromRefresh); }
  public String toString() { return "content changed: " + getFile().getName(); }
}
