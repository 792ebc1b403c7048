// Stand-in for the host IDE's FileUtil: path separators and relations between paths.
package com.intellij.openapi.util.io;

import java.io.File;

public class FileUtil {
  public static String toSystemIndependentName(String path) { return path.replace('\\', '/'); }
  public static String toSystemDependentName(String path) { return path.replace('/', File.separatorChar).replace('\\', File.separatorChar); }
  public static boolean isAncestor(File ancestor, File file, boolean strict) {
    java.nio.file.Path a = ancestor.toPath().toAbsolutePath().normalize(), f = file.toPath().toAbsolutePath().normalize();
    return f.startsWith(a) && !(strict && f.equals(a));
  }
  /**
   * For paths on different roots, relativize throws here, where the real FileUtil returns null.
   */
  public static String getRelativePath(File base, File file) {
    return base.toPath().toAbsolutePath().normalize().relativize(file.toPath().toAbsolutePath().normalize()).toString();
  }
}
