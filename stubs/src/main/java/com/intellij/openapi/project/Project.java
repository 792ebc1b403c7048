// Stand-in for the host IDE's Project: a named project folder with user data and project services.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.*;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.MessageBus;

public interface Project extends UserDataHolder, Disposable {
  String getName();
  String getBasePath();
  boolean isDisposed();
  boolean isDefault();
  VirtualFile getBaseDir();
  MessageBus getMessageBus();
}
