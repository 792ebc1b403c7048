// Stand-in for the host IDE's MessageBusImpl: publishers call the handlers of every connection in turn, on the caller's thread.
package com.intellij.util.messages.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.messages.*;
import java.lang.reflect.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBusImpl implements MessageBus {
  private final List<Connection> myConnections = new CopyOnWriteArrayList<>();
  public MessageBusConnection connect() { Connection connection = new Connection(); myConnections.add(connection); return connection; }
  public MessageBusConnection connect(Disposable parentDisposable) {
    MessageBusConnection connection = connect();
    Disposer.register(parentDisposable, connection);
    return connection;
  }
  /**
   * Runs each matching handler at once, on the calling thread; IntelliJ's bus queues messages
   * published during a delivery and delivers them after it.
   */
  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> type = topic.getListenerClass();
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(topic, args);
      for (Connection connection : myConnections) {
        for (Object[] subscription : connection.mySubscriptions) {
          if (subscription[0] != topic) continue;
          try { method.invoke(subscription[1], args); }
          catch (InvocationTargetException e) { throw e.getCause(); }
        }
      }
      return null;
    }));
  }
  private class Connection implements MessageBusConnection {
    private final List<Object[]> mySubscriptions = new CopyOnWriteArrayList<>();
    public <L> void subscribe(Topic<L> topic, L handler) { mySubscriptions.add(new Object[]{topic, handler}); }
    public void disconnect() { myConnections.remove(this); }
    public void dispose() { disconnect(); }
  }
}
