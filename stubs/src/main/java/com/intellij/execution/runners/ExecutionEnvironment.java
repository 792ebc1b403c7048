// Stand-in for the host IDE's ExecutionEnvironment: which profile runs, in which project.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

public class ExecutionEnvironment {
  private final Project myProject;
  private final RunConfiguration myRunProfile;
  /**
   * The executor argument is dropped here, while the IDE's class keeps it for getExecutor.
   */
  public ExecutionEnvironment(Executor executor, Project project, RunConfiguration runProfile) { myProject = project; myRunProfile = runProfile; }
  public Project getProject() { return myProject; }
  public RunConfiguration getRunProfile() { return myRunProfile; }
}
