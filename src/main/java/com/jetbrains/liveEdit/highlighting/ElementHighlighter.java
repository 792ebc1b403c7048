/*
 * Application service holding a volatile on/off flag for element highlighting. Setting the current
 * value again does nothing, and only a change from on to off asks the inspector to hide the
 * highlight in each open project.
 */
package com.jetbrains.liveEdit.highlighting;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.jetbrains.liveEdit.ApplicationInspector;

/** Switching off hides the highlight in the pages of every open project. */
public class ElementHighlighter {
  private volatile boolean enabled;

  public static ElementHighlighter getInstance() {
    return ServiceManager.getService(ElementHighlighter.class);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean value) {
    if (enabled == value) {
      return;
    }

    enabled = value;
    if (!value) {
      for (Project project : ProjectManager.getInstance().getOpenProjects()) {
        ApplicationInspector.getInstance().hideHighlight(project);
      }
    }
  }
}
