// Stand-in for the host IDE's ContainerUtil: collection helpers over java.util.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import java.util.*;

public class ContainerUtil {
  @SafeVarargs
  public static <T> void addAll(Collection<? super T> collection, T... elements) { Collections.addAll(collection, elements); }
  public static <T, V> V[] map(T[] array, Function<T, V> mapper, V[] emptyArray) {
    V[] result = java.util.Arrays.copyOf(emptyArray, array.length);
    for (int i = 0; i < array.length; i++) result[i] = mapper.fun(array[i]);
    return result;
  }
  public static <T, V> List<V> map(T[] array, Function<T, V> mapper) {
    List<V> result = new java.util.ArrayList<>();
    for (T t : array) result.add(mapper.fun(t));
    return result;
  }
  @SafeVarargs
  public static <T> Set<T> immutableSet(T... elements) { return Collections.unmodifiableSet(new LinkedHashSet<>(java.util.Arrays.asList(elements))); }
  public static <T> T find(T[] array, Condition<? super T> condition) {
    for (T t : array) if (condition.value(t)) return t;
    return null;
  }
  public static <T> T getFirstItem(Collection<T> items) { return items == null || items.isEmpty() ? null : items.iterator().next(); }
  public static <K, V> java.util.HashMap<K, V> newHashMap() { return new java.util.HashMap<>(); }
}
