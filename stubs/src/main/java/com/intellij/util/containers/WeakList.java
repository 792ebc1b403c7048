// Stand-in for the host IDE's WeakList: a list that doesn't keep its elements from being collected.
package com.intellij.util.containers;

import java.lang.ref.WeakReference;
import java.util.*;

public class WeakList<T> extends AbstractList<T> {
  private final List<WeakReference<T>> myReferences = new ArrayList<>();
  public T get(int index) { return myReferences.get(index).get(); }
  public int size() { return myReferences.size(); }
  public boolean add(T element) {
    myReferences.removeIf(reference -> reference.get() == null);
    return myReferences.add(new WeakReference<>(element));
  }
  public T remove(int index) { return myReferences.remove(index).get(); }
}
