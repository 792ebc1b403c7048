// Stand-in for the host IDE's StringBuilderSpinAllocator: hands out string builders (the host's reuses them).
package com.intellij.util;

public class StringBuilderSpinAllocator {
  public static StringBuilder alloc() { return new StringBuilder(); }
  public static void dispose(StringBuilder builder) { builder.setLength(0); }
}
