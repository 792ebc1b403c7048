// Stand-in for the host IDE's Key: a named, typed key for user data maps.
package com.intellij.openapi.util;

public class Key<T> {
  private final String myName;
  public Key(String name) { myName = name; }
  public static <T> Key<T> create(String name) { return new Key<>(name); }
  public T get(UserDataHolder holder) { return holder == null ? null : holder.getUserData(this); }
  public void set(UserDataHolder holder, T value) { if (holder != null) holder.putUserData(this, value); }
  public T getOrCreate(UserDataHolder holder, java.util.function.Supplier<T> create) {
    synchronized (holder) {
      if (get(holder) == null) set(holder, create.get());
      return get(holder);
    }
  }
  public boolean isIn(UserDataHolder holder) { return get(holder) != null; }
  public String toString() { return myName; }
}
