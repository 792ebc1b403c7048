// Stand-in for the host IDE's Ref: a holder of one value that can be set.
package com.intellij.openapi.util;

public class Ref<T> {
  private T myValue;
  public Ref() { }
  public Ref(T value) { myValue = value; }
  public static <T> Ref<T> create(T value) { return new Ref<>(value); }
  public T get() { return myValue; }
  public void set(T value) { myValue = value; }
}
