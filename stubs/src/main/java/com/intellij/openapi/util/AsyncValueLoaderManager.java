// Stand-in for the host IDE's AsyncValueLoaderManager: loads a host's value once and keeps the result until reset.
package com.intellij.openapi.util;

import java.util.*;

public abstract class AsyncValueLoaderManager<HOST, VALUE> {
  private final Map<HOST, AsyncResult<VALUE>> myResults = new WeakHashMap<>();
  protected AsyncValueLoaderManager(Class<HOST> hostClass) { }
  public abstract void load(HOST host, AsyncResult<VALUE> result);
  public AsyncResult<VALUE> get(HOST host) {
    AsyncResult<VALUE> result;
    synchronized (myResults) {
      result = myResults.get(host);
      if (result != null) return result;
      myResults.put(host, result = new AsyncResult<>());
    }
    load(host, result);
    return result;
  }
  public void reset(HOST host) {
    synchronized (myResults) { myResults.remove(host); }
  }
}
