// Stand-in for the host IDE's StartupActivity: what runs after a project is opened (plugin.xml postStartupActivity).
package com.intellij.openapi.startup;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

public interface StartupActivity {
  ExtensionPointName<StartupActivity> POST_STARTUP_ACTIVITY = ExtensionPointName.create("com.intellij.postStartupActivity");
  void runActivity(Project project);
}
