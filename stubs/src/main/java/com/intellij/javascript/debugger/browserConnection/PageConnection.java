// Stand-in for a page open in a connected browser: its project, the files it loaded, and the commands the IDE sent it.
package com.intellij.javascript.debugger.browserConnection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageConnection {
  private final Project myProject;
  private final List<String> myFileUrls;
  private final List<String> mySent = new CopyOnWriteArrayList<>();
  public PageConnection(Project project, String... fileUrls) { myProject = project; myFileUrls = Arrays.asList(fileUrls); }
  public Project getProject() { return myProject; }
  public boolean hasFile(VirtualFile file) { return myFileUrls.contains(file.getUrl()); }
  public void send(String command, Object... arguments) {
    StringBuilder text = new StringBuilder(command).append('(');
    for (int i = 0; i < arguments.length; i++) text.append(i == 0 ? "" : ", ").append(arguments[i]);
    mySent.add(text.append(')').toString());
  }
  public List<String> getSent() { return mySent; }
}
