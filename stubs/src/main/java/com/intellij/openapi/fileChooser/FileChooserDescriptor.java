// Stand-in for the host IDE's FileChooserDescriptor: whether a folder or a file is chosen, and of which file type.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.fileTypes.FileType;

public class FileChooserDescriptor {
  private final boolean myChooseFolders;
  private final FileType myFileType;
  public FileChooserDescriptor(boolean chooseFolders, FileType fileType) { myChooseFolders = chooseFolders; myFileType = fileType; }
  public boolean isChooseFolders() { return myChooseFolders; }
  public FileType getFileType() { return myFileType; }
}
