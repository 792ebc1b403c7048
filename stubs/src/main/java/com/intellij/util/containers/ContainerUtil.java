// Stand-in for the host IDE's ContainerUtil: collection helpers over java.util.
package com.intellij.util.containers;

import com.intellij.util.Function;

import java.util.Collection;
import java.util.Collections;

public class ContainerUtil {
  @SafeVarargs
  public static <T> void addAll(Collection<? super T> collection, T... elements) {
    Collections.addAll(collection, elements);
  }

  /**
   * Each element mapped, into an array of the empty array's type.
   */
  public static <T, V> V[] map(T[] array, Function<T, V> mapper, V[] emptyArray) {
    V[] result = java.util.Arrays.copyOf(emptyArray, array.length);
    for (int i = 0; i < array.length; i++) {
      result[i] = mapper.fun(array[i]);
    }
    return result;
  }

  public static <K, V> java.util.HashMap<K, V> newHashMap() {
    return new java.util.HashMap<>();
  }
}
