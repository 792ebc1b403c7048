// Stand-in for the host IDE's NotificationType: how serious a notification is.
package com.intellij.notification;

public enum NotificationType {INFORMATION, WARNING}
