// Stand-in for the host IDE's NotificationListener: told when a link in a notification is used.
package com.intellij.notification;

import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {
  void hyperlinkUpdate(Notification notification, HyperlinkEvent event);
  abstract class Adapter implements NotificationListener {
    public final void hyperlinkUpdate(Notification notification, HyperlinkEvent event) {
      if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) hyperlinkActivated(notification, event);
    }
    protected abstract void hyperlinkActivated(Notification notification, HyperlinkEvent event);
  }
}
