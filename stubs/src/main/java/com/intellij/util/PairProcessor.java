// Stand-in for the host IDE's PairProcessor: a test of two values.
package com.intellij.util;

public interface PairProcessor<S, T> {
  boolean process(S s, T t);
}
