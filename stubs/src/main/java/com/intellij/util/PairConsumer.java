// Stand-in for the host IDE's PairConsumer: takes two values.
package com.intellij.util;

public interface PairConsumer<T, U> {
  void consume(T t, U u);
}
