// Stand-in for the host IDE's Notifications: the topic on which a project's notifications are shown.
package com.intellij.notification;

import com.intellij.util.messages.Topic;

public interface Notifications {
  Topic<Notifications> TOPIC = new Topic<>("Notifications", Notifications.class);
  void notify(Notification notification);
}
