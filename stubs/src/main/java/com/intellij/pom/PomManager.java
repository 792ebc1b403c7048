// Stand-in for the host IDE's PomManager: the PSI model of each project.
package com.intellij.pom;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.pom.core.impl.PomModelImpl;

public class PomManager {
  private static final Key<PomModel> KEY = Key.create("PomModel");
  public static PomModel getModel(Project project) { return KEY.getOrCreate(project, PomModelImpl::new); }
}
