// Stand-in for the host IDE's PathUtil: where a class was loaded from.
package com.intellij.util;

import java.io.File;
import java.net.URISyntaxException;

public class PathUtil {
  public static String getJarPathForClass(Class<?> aClass) {
    try { return new File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(); }
    catch (URISyntaxException e) { throw new IllegalStateException(e); }
  }
}
