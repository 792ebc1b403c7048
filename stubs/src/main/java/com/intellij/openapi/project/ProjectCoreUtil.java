// Stand-in for the host IDE's ProjectCoreUtil: tells the IDE's own project and workspace files.
package com.intellij.openapi.project;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectCoreUtil {
  public static boolean isProjectOrWorkspaceFile(VirtualFile file, FileType fileType) {
    for (VirtualFile f = file; f != null; f = f.getParent()) if (f.getName().equals(".idea")) return true;
    String extension = file.getExtension();
    return "ipr".equals(extension) || "iws".equals(extension);
  }
}
