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

  public ProjectImpl(String basePath) {
    myBasePath = basePath;
  }

  @Override
  public String getName() {
    return new java.io.File(myBasePath).getName();
  }

  @Override
  public String getBasePath() {
    return myBasePath;
  }

  @Override
  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public boolean isDefault() {
    return false;
  }

  @Override
  public VirtualFile getBaseDir() {
    return LocalFileSystem.getInstance().findFileByPath(myBasePath);
  }

  @Override
  public MessageBus getMessageBus() {
    return myMessageBus;
  }

  @Override
  public void dispose() {
    myDisposed = true;
  }

  @Override
  public String toString() {
    return "Project " + getName();
  }
}
