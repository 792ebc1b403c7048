// Stand-in for the host IDE's project implementation: what the example opens on a folder.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.*;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.impl.MessageBusImpl;

public class ProjectImpl extends UserDataHolderBase implements Project {
  private final String myBasePath;
  private boolean myDisposed;
  private final MessageBus myMessageBus = new MessageBusImpl();
  public ProjectImpl(String basePath) { myBasePath = basePath; }
  public String getName() { return new java.io.File(myBasePath).getName(); }
  public String getBasePath() { return myBasePath; }
  public boolean isDisposed() { return myDisposed; }
  public boolean isDefault() { return false; }
  public VirtualFile getBaseDir() { return LocalFileSystem.getInstance().findFileByPath(myBasePath); }
  public MessageBus getMessageBus() { return myMessageBus; }
  /**
   * Only sets the flag; the IDE's project also disposes its services and message bus.
   */
  public void dispose() { myDisposed = true; }
  public String toString() { return "Project " + getName(); }
}
