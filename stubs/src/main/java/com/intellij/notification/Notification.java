// Stand-in for the host IDE's Notification: a message for the user, shown by publishing it on the project's bus.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public class Notification {
  private final String myText;
  public Notification(String groupId, String title, String content, NotificationType type, NotificationListener listener) {
    myText = type + ": " + title + content;
  }
  public void setImportant(boolean important) { }
  public void expire() { }
  public void notify(Project project) { project.getMessageBus().syncPublisher(Notifications.TOPIC).notify(this); }
  public String toString() { return myText; }
}
