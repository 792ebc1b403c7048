// Stand-in for the host IDE's MessageBus: connections subscribe to topics; a topic's publisher calls every handler.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

public interface MessageBus {
  MessageBusConnection connect();
  MessageBusConnection connect(Disposable parentDisposable);
  <L> L syncPublisher(Topic<L> topic);
}
