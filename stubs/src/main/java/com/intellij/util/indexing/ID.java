// Stand-in for the host IDE's ID: names a file-based index, typed by its keys and values.
package com.intellij.util.indexing;

public class ID<K, V> {
  private final String myName;
  private ID(String name) { myName = name; }
  public static <K, V> ID<K, V> create(String name) { return new ID<>(name); }
  public String toString() { return myName; }
}
