// Stand-in for the host IDE's LocatableConfigurationBase: a run configuration's project and name.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.*;
import org.jdom.Element;

public abstract class LocatableConfigurationBase implements RunConfiguration {
  private final Project myProject;
  private String myName;
  /**
   * The factory argument is dropped in this stub, while the IDE's class keeps it for getFactory.
   */
  protected LocatableConfigurationBase(Project project, ConfigurationFactory factory, String name) { myProject = project; myName = name; }
  public Project getProject() { return myProject; }
  public String getName() { return myName; }
  public void readExternal(Element element) throws InvalidDataException {
    if (element.getAttributeValue("name") != null) myName = element.getAttributeValue("name");
  }
  public void writeExternal(Element element) throws WriteExternalException { element.setAttribute("name", myName); }
}
