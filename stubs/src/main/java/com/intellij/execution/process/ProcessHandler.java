// Stand-in for the host IDE's ProcessHandler: a running process with user data and listeners.
package com.intellij.execution.process;

import com.intellij.openapi.util.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProcessHandler extends UserDataHolderBase {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  public void startNotify() { for (ProcessListener listener : myListeners) listener.startNotified(new ProcessEvent(null, 0)); }
  public abstract void destroyProcess();
  public abstract boolean waitFor(long timeoutInMilliseconds);
  public void addProcessListener(ProcessListener listener) { myListeners.add(listener); }
  public void notifyTextAvailable(String text, Key outputType) {
    for (ProcessListener listener : myListeners) listener.onTextAvailable(new ProcessEvent(text, 0), outputType);
  }
  /**
   * Only processTerminated is fired, with no processWillTerminate event before it as the IDE's
   * handler sends.
   */
  protected void notifyProcessTerminated(int exitCode) {
    for (ProcessListener listener : myListeners) listener.processTerminated(new ProcessEvent(null, exitCode));
  }
}
