// Stand-in for the host IDE's AsyncResult: a value to come (setDone) or a rejection with a message.
package com.intellij.openapi.util;

import org.jetbrains.concurrency.AsyncPromise;

public class AsyncResult<T> extends AsyncPromise<T> {
  public void setDone(T result) {
    setResult(result);
  }

  public void reject(String error) {
    setError(new RuntimeException(error));
  }
}
