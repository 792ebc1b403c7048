// Stand-in for the host IDE's ActionCallback: becomes done once; the runnables given for it then run in order.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public class ActionCallback {
  private List<Runnable> myPending = new ArrayList<>();

  public void setDone() {
    List<Runnable> pending;
    synchronized (this) {
      pending = myPending;
      myPending = null;
    }
    if (pending != null) pending.forEach(Runnable::run);
  }

  public ActionCallback doWhenDone(Runnable runnable) {
    synchronized (this) {
      if (myPending != null) {
        myPending.add(runnable);
        return this;
      }
    }
    runnable.run();
    return this;
  }

  // Nothing here rejects an outcome.
  public ActionCallback doWhenRejected(Runnable runnable) {
    return this;
  }
}
