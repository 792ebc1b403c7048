// Stand-in for the host IDE's JsFileUtil: a file's path for messages, relative to the project folder when inside it.
package com.intellij.javascript.debugger;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class JsFileUtil {
  public static String getShortenedFilePath(VirtualFile file, Project project) {
    String base = project.getBasePath() + "/";
    return file.getPath().startsWith(base) ? file.getPath().substring(base.length()) : file.getPath();
  }
}
