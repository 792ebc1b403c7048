// Stand-in for the host IDE's Minimatch: keeps its glob pattern and shows it; nothing calls its matching.
package com.intellij.util.text.minimatch;

public class Minimatch {
  private final String myPattern;
  public Minimatch(String pattern) { myPattern = pattern; }
  public String toString() { return myPattern; }
}
