/*
 * Abstract base for trace run configurations: each subclass supplies the JSON configuration, the
 * command line to launch, the optional config file and the proxy port. configurationStarted and
 * configurationStopped do nothing here and can be overridden to react when a run begins or ends.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public abstract class TraceRunConfiguration extends LocatableConfigurationBase {
  protected TraceRunConfiguration(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @NotNull
  public abstract JSONObject getConfigJson();

  @NotNull
  public abstract GeneralCommandLine createCommandLine();

  @Nullable
  public abstract VirtualFile getConfigFile();

  public void configurationStarted() {
  }

  public void configurationStopped() {
  }

  public abstract int getProxyPort();
}
