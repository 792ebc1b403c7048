// Stand-in for the host IDE's ActionCallback: becomes done or rejected once; the runnables given for that outcome then run in order.
package com.intellij.openapi.util;

import java.util.*;

public class ActionCallback {
  private List<Runnable> myDone = new ArrayList<>();
  private List<Runnable> myRejected = new ArrayList<>();
  private boolean myIsRejected;
  private String myError;
  public void setDone() { finish(false); }
  public void reject(String error) { myError = error; finish(true); }
  private void finish(boolean rejected) {
    List<Runnable> pending;
    synchronized (this) {
      if (myDone == null) return;
      pending = rejected ? myRejected : myDone;
      myIsRejected = rejected;
      myDone = myRejected = null;
    }
    pending.forEach(Runnable::run);
  }
  public ActionCallback doWhenDone(Runnable runnable) { return when(false, runnable); }
  public ActionCallback doWhenRejected(Runnable runnable) { return when(true, runnable); }
  public ActionCallback notifyWhenRejected(ActionCallback child) { return doWhenRejected(() -> child.reject(myError)); }
  private ActionCallback when(boolean rejected, Runnable runnable) {
    synchronized (this) {
      if (myDone != null) {
        (rejected ? myRejected : myDone).add(runnable);
        return this;
      }
    }
    if (myIsRejected == rejected) runnable.run();
    return this;
  }
}
