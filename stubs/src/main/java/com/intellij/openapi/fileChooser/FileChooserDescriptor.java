// Stand-in for the host IDE's FileChooserDescriptor: whether files or folders are chosen, and of which file type.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.fileTypes.FileType;

import java.io.File;

public class FileChooserDescriptor {
  private final boolean myChooseFolders;
  private final FileType myFileType;

  public FileChooserDescriptor(boolean chooseFolders, FileType fileType) {
    myChooseFolders = chooseFolders;
    myFileType = fileType;
  }

  public boolean isChooseFolders() {
    return myChooseFolders;
  }

  public boolean isFileSelectable(File file) {
    if (myChooseFolders) return file.isDirectory();
    return file.isFile() && (myFileType == null || file.getName().endsWith("." + myFileType.getDefaultExtension()));
  }
}
