// Stand-in for the host IDE's Application: threading of the IDE (event thread, read/write actions, pooled threads).
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Computable;
import com.intellij.util.messages.MessageBus;
import java.util.concurrent.Future;

public interface Application extends Disposable {
  MessageBus getMessageBus();
  void assertReadAccessAllowed();
  void invokeLater(Runnable runnable);
  void invokeLater(Runnable runnable, ModalityState state);
  <T> T runReadAction(Computable<T> computation);
  void runWriteAction(Runnable action);
  Future<?> executeOnPooledThread(Runnable action);
  boolean isDispatchThread();
  boolean isUnitTestMode();
}
