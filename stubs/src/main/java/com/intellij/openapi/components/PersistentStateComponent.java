// Stand-in for the host IDE's PersistentStateComponent: a component whose state the IDE stores and loads.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();
  void loadState(T state);
}
