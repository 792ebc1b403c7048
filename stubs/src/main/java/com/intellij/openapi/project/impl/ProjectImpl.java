// Stand-in for the host IDE's project implementation: what the example opens on a folder.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

public class ProjectImpl extends UserDataHolderBase implements Project {
  private final String myBasePath;
  private boolean myDisposed;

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

  public void dispose() {
    myDisposed = true;
  }

  @Override
  public String toString() {
    return "Project " + getName();
  }
}
