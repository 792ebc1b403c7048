// Stand-in for the host IDE's Processor: takes values one by one; false stops.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
