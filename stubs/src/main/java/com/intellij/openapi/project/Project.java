// Stand-in for the host IDE's Project: a named project folder with user data and project services.
package com.intellij.openapi.project;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;

public interface Project extends UserDataHolder {
  String getName();

  String getBasePath();

  boolean isDisposed();

  <T> T getUserData(Key<T> key);

  <T> void putUserData(Key<T> key, T value);
}
