// Stand-in for the host IDE's AsyncResult: an ActionCallback that carries a result once done.
package com.intellij.openapi.util;

import com.intellij.util.*;

public class AsyncResult<T> extends ActionCallback {
  private volatile T myResult;
  public static <R> AsyncResult<R> done(R result) { return new AsyncResult<R>().setDone(result); }
  public AsyncResult<T> setDone(T result) { myResult = result; setDone(); return this; }
  public AsyncResult<T> doWhenDone(Consumer<T> consumer) { doWhenDone(() -> consumer.consume(myResult)); return this; }
  public <S> AsyncResult<S> subResult(Function<T, S> function) {
    AsyncResult<S> sub = new AsyncResult<>();
    doWhenDone(result -> sub.setDone(function.fun(result)));
    return sub;
  }
}
