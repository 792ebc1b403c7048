// Stand-in for the host IDE's Semaphore: counts downs; waitFor waits for as many ups.
package com.intellij.util.concurrency;

public class Semaphore {
  private int myDowns;
  public synchronized void down() { myDowns++; }
  public synchronized void up() { myDowns--; notifyAll(); }
  public void waitFor() { waitFor(Long.MAX_VALUE / 2); }
  public synchronized void waitFor(long timeout) {
    long end = System.currentTimeMillis() + timeout;
    try {
      while (myDowns > 0 && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
    }
    catch (InterruptedException ignored) { }
  }
}
