// Stand-in for the host IDE's RunConfiguration: a named, editable, checkable, savable run profile.
package com.intellij.execution.configurations;

import com.intellij.execution.*;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.*;
import org.jdom.Element;

/**
 * This stub declares only part of the IDE's interface, which also has members such as getFactory,
 * setName and clone.
 */
public interface RunConfiguration {
  String getName();
  Project getProject();
  SettingsEditor<? extends RunConfiguration> getConfigurationEditor();
  void checkConfiguration() throws RuntimeConfigurationException;
  RunProfileState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException;
  void readExternal(Element element) throws InvalidDataException;
  void writeExternal(Element element) throws WriteExternalException;
}
