// Stand-in for the host IDE's ExecutionEnvironment: which profile runs, in which project, with which executor.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

public class ExecutionEnvironment {
  private final Executor myExecutor;
  private final Project myProject;
  private final RunConfiguration myRunProfile;
  public ExecutionEnvironment(Executor executor, Project project, RunConfiguration runProfile) {
    myExecutor = executor;
    myProject = project;
    myRunProfile = runProfile;
  }
  public Executor getExecutor() { return myExecutor; }
  public Project getProject() { return myProject; }
  public RunConfiguration getRunProfile() { return myRunProfile; }
}
