// Stand-in for the host IDE's NotificationGroup: notifications shown in a tool window or only logged.
package com.intellij.notification;

public class NotificationGroup {
  private final String myDisplayId;
  private final String myToolWindowId;

  private NotificationGroup(String displayId, String toolWindowId) {
    myDisplayId = displayId;
    myToolWindowId = toolWindowId;
  }

  public static NotificationGroup toolWindowGroup(String displayId, String toolWindowId) {
    return new NotificationGroup(displayId, toolWindowId);
  }

  public static NotificationGroup logOnlyGroup(String displayId) {
    return new NotificationGroup(displayId, null);
  }

  public String getToolWindowId() {
    return myToolWindowId;
  }

  public Notification createNotification(String title, String content, NotificationType type, NotificationListener listener) {
    return new Notification(myDisplayId, title, content, type, listener);
  }
}
