// Stand-in for the host IDE's ConfigurationFactory: makes the template configuration of a project.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public abstract class ConfigurationFactory {
  public abstract RunConfiguration createTemplateConfiguration(Project project);
}
