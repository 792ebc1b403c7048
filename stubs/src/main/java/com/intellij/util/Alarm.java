// Stand-in for the host IDE's Alarm: runs requests after a delay on a timer thread; its requests end with its parent.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;
import java.util.*;
import java.util.concurrent.*;

public class Alarm implements Disposable {
  public enum ThreadToUse {POOLED_THREAD}
  private static final ScheduledExecutorService ourTimer = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Alarm");
    thread.setDaemon(true);
    return thread;
  });
  private final List<Request> myRequests = new ArrayList<>();
  /**
   * Ignores threadToUse: tasks from every Alarm run one at a time on one shared daemon thread, so
   * a slow task delays the others, whereas the IDE runs pooled-thread requests on a thread pool.
   */
  public Alarm(ThreadToUse threadToUse, Disposable parentDisposable) { Disposer.register(parentDisposable, this); }
  public void addRequest(Runnable task, int delayMillis) {
    Request request = new Request(task);
    synchronized (myRequests) {
      myRequests.add(request);
      request.myFuture = ourTimer.schedule(request, delayMillis, TimeUnit.MILLISECONDS);
    }
  }
  public int cancelRequest(Runnable task) { return cancel(task); }
  public int cancelAllRequests() { return cancel(null); }
  private int cancel(Runnable task) {
    int count = 0;
    synchronized (myRequests) {
      for (Request request : new ArrayList<>(myRequests)) {
        if (task == null || request.myTask == task) {
          myRequests.remove(request);
          request.myFuture.cancel(false);
          count++;
        }
      }
    }
    return count;
  }
  public void dispose() { cancelAllRequests(); }
  private class Request implements Runnable {
    final Runnable myTask;
    Future<?> myFuture;
    Request(Runnable task) { myTask = task; }
    public void run() {
      synchronized (myRequests) {
        if (!myRequests.remove(this)) return;
      }
      try { myTask.run(); }
      catch (Throwable t) { Logger.getInstance(Alarm.class).error(t); }
    }
  }
}
