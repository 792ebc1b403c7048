// Stand-in for the host IDE's Notification: a message for the user, shown by publishing it on the project's bus.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public class Notification {
  private final String myGroupId;
  private final String myTitle;
  private final String myContent;
  private final NotificationType myType;
  private final NotificationListener myListener;
  private boolean myImportant;
  private boolean myExpired;

  public Notification(String groupId, String title, String content, NotificationType type, NotificationListener listener) {
    myGroupId = groupId;
    myTitle = title;
    myContent = content;
    myType = type;
    myListener = listener;
  }

  public String getGroupId() {
    return myGroupId;
  }

  public String getContent() {
    return myContent;
  }

  public NotificationType getType() {
    return myType;
  }

  public NotificationListener getListener() {
    return myListener;
  }

  public boolean isImportant() {
    return myImportant;
  }

  public void setImportant(boolean important) {
    myImportant = important;
  }

  public boolean isExpired() {
    return myExpired;
  }

  public void expire() {
    myExpired = true;
  }

  public void notify(Project project) {
    project.getMessageBus().syncPublisher(Notifications.TOPIC).notify(this);
  }

  @Override
  public String toString() {
    return myType + ": " + myTitle + myContent;
  }
}
