// Stand-in for the host IDE's ArrayUtil: array helpers.
package com.intellij.util;

import java.util.Collection;

public class ArrayUtil {
  /**
   * Copies the collection's elements into the array from the offset on.
   */
  public static <T> void copy(Collection<? extends T> src, T[] dst, int dstOffset) {
    int i = dstOffset;
    for (T t : src) {
      dst[i++] = t;
    }
  }
}
