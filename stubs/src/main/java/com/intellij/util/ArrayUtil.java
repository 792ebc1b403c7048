// Stand-in for the host IDE's ArrayUtil: array helpers.
package com.intellij.util;

import java.util.Collection;

public class ArrayUtil {
  public static <T> void copy(Collection<? extends T> src, T[] dst, int dstOffset) {
    int i = dstOffset;
    for (T t : src) dst[i++] = t;
  }
  /**
   * Always makes a new array here; IntelliJ's returns the given array itself when the collection
   * is empty.
   */
  public static <T> T[] mergeArrayAndCollection(T[] array, Collection<T> collection, ArrayFactory<T> factory) {
    T[] result = factory.create(array.length + collection.size());
    System.arraycopy(array, 0, result, 0, array.length);
    copy(collection, result, array.length);
    return result;
  }
}
