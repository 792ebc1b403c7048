// Stand-in for the host IDE's ArrayFactory: makes arrays of one element type.
package com.intellij.util;

public interface ArrayFactory<T> {
  T[] create(int count);
}
