// Stand-in for the host IDE's Processor: takes a value, tells whether to go on (or whether it took it).
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
