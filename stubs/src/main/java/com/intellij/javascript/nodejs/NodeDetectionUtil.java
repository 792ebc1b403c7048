// Stand-in for the host IDE's NodeDetectionUtil: the node executables on the PATH, each real file once.
package com.intellij.javascript.nodejs;

import java.io.*;
import java.util.*;

public class NodeDetectionUtil {
  public static List<File> listAllPossibleNodeInterpreters() {
    List<File> found = new ArrayList<>();
    Set<String> real = new HashSet<>();
    for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
      File node = new File(dir, "node");
      try {
        if (!dir.isEmpty() && node.isFile() && node.canExecute() && real.add(node.toPath().toRealPath().toString())) found.add(node);
      }
      catch (IOException ignored) { }
    }
    return found;
  }
}
