// Stand-in for the host IDE's MessageBusConnection: the handlers one subscriber gave, until it disconnects.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

public interface MessageBusConnection extends Disposable {
  <L> void subscribe(Topic<L> topic, L handler);
  void disconnect();
}
