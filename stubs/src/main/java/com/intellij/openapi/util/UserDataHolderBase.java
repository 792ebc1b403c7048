// Stand-in for the host IDE's UserDataHolderBase: user data in a map.
package com.intellij.openapi.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class UserDataHolderBase implements UserDataHolder {
  private final Map<Key<?>, Object> myUserData = new ConcurrentHashMap<>();
  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) { return (T)myUserData.get(key); }
  public <T> void putUserData(Key<T> key, T value) { if (value == null) myUserData.remove(key); else myUserData.put(key, value); }
}
