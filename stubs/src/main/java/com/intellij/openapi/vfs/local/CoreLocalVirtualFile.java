// Stand-in for the host IDE's local virtual file: a VirtualFile over a java.io.File.
package com.intellij.openapi.vfs.local;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CoreLocalVirtualFile extends VirtualFile {
  private final File myFile;

  public CoreLocalVirtualFile(File file) {
    myFile = file;
  }

  public File getIoFile() {
    return myFile;
  }

  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  public String getPath() {
    return myFile.getPath().replace(File.separatorChar, '/');
  }

  @Override
  public String getUrl() {
    return "file://" + getPath();
  }

  @Override
  public VirtualFile getParent() {
    File parent = myFile.getParentFile();
    return parent == null ? null : LocalFileSystem.getInstance().findFileByIoFile(parent);
  }

  @Override
  public VirtualFile[] getChildren() {
    File[] files = myFile.listFiles();
    if (files == null) return EMPTY_ARRAY;
    java.util.Arrays.sort(files);
    VirtualFile[] children = new VirtualFile[files.length];
    for (int i = 0; i < files.length; i++) children[i] = LocalFileSystem.getInstance().findFileByIoFile(files[i]);
    return children;
  }

  @Override
  public boolean isDirectory() {
    return myFile.isDirectory();
  }

  @Override
  public boolean isValid() {
    return myFile.exists();
  }

  @Override
  public byte[] contentsToByteArray() throws IOException {
    return Files.readAllBytes(myFile.toPath());
  }

  @Override
  public long getLength() {
    return myFile.length();
  }
}
