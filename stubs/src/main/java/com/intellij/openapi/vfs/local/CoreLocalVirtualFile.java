// Stand-in for the host IDE's local virtual file: a VirtualFile over a java.io.File.
package com.intellij.openapi.vfs.local;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.*;
import com.intellij.openapi.vfs.newvfs.events.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;

/**
 * Reads the disk at each call, so isValid checks existence now rather than a refreshed snapshot as
 * the host IDE does.
 */
public class CoreLocalVirtualFile extends VirtualFile {
  private final File myFile;
  private long myStamp;
  public CoreLocalVirtualFile(File file) { myFile = file; myStamp = file.lastModified(); }
  public void contentsSaved() { myStamp = myFile.lastModified(); }
  public void refresh(boolean asynchronous, boolean recursive) {
    if (asynchronous) {
      ApplicationManager.getApplication().executeOnPooledThread(() -> refresh(false, recursive));
      return;
    }
    List<VFileEvent> events = new ArrayList<>();
    collectChanges(recursive, true, events);
    // Publishes only after(), and only content changes found by timestamp; the host IDE also sends
    // before() and create and delete events.
    if (!events.isEmpty()) ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES).after(events);
  }
  private void collectChanges(boolean recursive, boolean top, List<VFileEvent> events) {
    if (myFile.isDirectory()) {
      if (!top && !recursive) return;
      for (VirtualFile child : getChildren()) ((CoreLocalVirtualFile)child).collectChanges(recursive, false, events);
    }
    else if (myFile.lastModified() != myStamp) {
      myStamp = myFile.lastModified();
      events.add(new VFileContentChangeEvent(this, true));
    }
  }
  public File getIoFile() { return myFile; }
  public String getName() { return myFile.getName(); }
  public String getPath() { return myFile.getPath().replace(File.separatorChar, '/'); }
  public String getUrl() { return "file://" + getPath(); }
  public VirtualFile getParent() {
    File parent = myFile.getParentFile();
    return parent == null ? null : LocalFileSystem.getInstance().findFileByIoFile(parent);
  }
  public VirtualFile[] getChildren() {
    File[] files = myFile.listFiles();
    if (files == null) return EMPTY_ARRAY;
    java.util.Arrays.sort(files);
    VirtualFile[] children = new VirtualFile[files.length];
    for (int i = 0; i < files.length; i++) children[i] = LocalFileSystem.getInstance().findFileByIoFile(files[i]);
    return children;
  }
  public boolean isDirectory() { return myFile.isDirectory(); }
  public boolean isValid() { return myFile.exists(); }
  public byte[] contentsToByteArray() throws IOException { return Files.readAllBytes(myFile.toPath()); }
}
