// Stand-in for the host IDE's ProjectManager: the open projects; opening one runs the post-startup activities.
package com.intellij.openapi.project;

import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Disposer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManager {
  private static final ProjectManager ourInstance = new ProjectManager();
  private final List<Project> myOpenProjects = new CopyOnWriteArrayList<>();
  public static ProjectManager getInstance() { return ourInstance; }
  public Project[] getOpenProjects() { return myOpenProjects.toArray(new Project[0]); }
  public void openProject(Project project) {
    myOpenProjects.add(project);
    Disposer.register(project, () -> myOpenProjects.remove(project));
    // Post-startup activities run at once on the calling thread; the IDE runs them later.
    for (StartupActivity activity : StartupActivity.POST_STARTUP_ACTIVITY.getExtensionList()) activity.runActivity(project);
  }
}
