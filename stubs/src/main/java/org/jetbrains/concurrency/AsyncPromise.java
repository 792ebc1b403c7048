// Stand-in for the host IDE's AsyncPromise: a promise settled once by setResult or setError; handlers added later run at once.
package org.jetbrains.concurrency;

import com.intellij.util.Consumer;
import java.util.*;

public class AsyncPromise<T> implements Promise<T> {
  private final List<Consumer<? super T>> myDone = new ArrayList<>();
  private final List<Consumer<Throwable>> myRejected = new ArrayList<>();
  private boolean mySettled;
  private T myResult;
  private Throwable myError;
  public Promise<T> done(Consumer<? super T> done) {
    synchronized (this) {
      if (!mySettled) {
        myDone.add(done);
        return this;
      }
    }
    if (myError == null) done.consume(myResult);
    return this;
  }
  public Promise<T> rejected(Consumer<Throwable> rejected) {
    synchronized (this) {
      if (!mySettled) {
        myRejected.add(rejected);
        return this;
      }
    }
    if (myError != null) rejected.consume(myError);
    return this;
  }
  public void setResult(T result) {
    synchronized (this) {
      if (mySettled) return;
      mySettled = true;
      myResult = result;
    }
    for (Consumer<? super T> done : myDone) done.consume(result);
  }
  public void setError(Throwable error) {
    synchronized (this) {
      if (mySettled) return;
      mySettled = true;
      myError = error;
    }
    for (Consumer<Throwable> rejected : myRejected) rejected.consume(error);
  }
}
