// Stand-in for the host IDE's Topic: a named channel of a message bus for one listener interface.
package com.intellij.util.messages;

public class Topic<L> {
  private final String myDisplayName;
  private final Class<L> myListenerClass;
  public Topic(String displayName, Class<L> listenerClass) { myDisplayName = displayName; myListenerClass = listenerClass; }
  public Class<L> getListenerClass() { return myListenerClass; }
  public String toString() { return myDisplayName; }
}
