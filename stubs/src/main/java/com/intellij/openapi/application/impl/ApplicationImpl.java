// Stand-in for the host IDE's application: Swing event thread, inline read/write actions, one pooled executor.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.*;
import com.intellij.openapi.util.Computable;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.impl.MessageBusImpl;
import javax.swing.SwingUtilities;
import java.util.concurrent.*;

public class ApplicationImpl implements Application {
  private final ExecutorService myPool = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "ApplicationImpl pooled thread");
    thread.setDaemon(true);
    return thread;
  });
  private final MessageBus myMessageBus = new MessageBusImpl();
  public MessageBus getMessageBus() { return myMessageBus; }
  public void assertReadAccessAllowed() { }
  public void dispose() { }
  public void invokeLater(Runnable runnable) { SwingUtilities.invokeLater(runnable); }
  /**
   * The modality state is ignored, so the task may run while a dialog is open.
   */
  public void invokeLater(Runnable runnable, ModalityState state) { SwingUtilities.invokeLater(runnable); }
  public <T> T runReadAction(Computable<T> computation) { return computation.compute(); }
  public void runWriteAction(Runnable action) { action.run(); }
  public Future<?> executeOnPooledThread(Runnable action) { return myPool.submit(action); }
  public boolean isDispatchThread() { return SwingUtilities.isEventDispatchThread(); }
  public boolean isUnitTestMode() { return false; }
}
