// Stand-in for the host IDE's FileChooserDescriptorFactory: descriptors for one folder or one file.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.fileTypes.FileType;

public class FileChooserDescriptorFactory {
  public static FileChooserDescriptor createSingleFolderDescriptor() { return new FileChooserDescriptor(true, null); }
  public static FileChooserDescriptor createSingleFileDescriptor(FileType fileType) { return new FileChooserDescriptor(false, fileType); }
}
