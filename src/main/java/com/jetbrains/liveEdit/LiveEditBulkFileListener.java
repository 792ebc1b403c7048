/*
 * Turns a batch of file-system events into live-edit work. For each open project the manager
 * reports as operable, it gathers the content-changed files under that project's base directory
 * whose type maps to a file-based synchronizer. It then hands them to the manager in one schedule
 * call.
 */
package com.jetbrains.liveEdit;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Files changed on disk are scheduled in each debugged project holding them, if a file-based synchronizer takes their type. */
class LiveEditBulkFileListener implements BulkFileListener {
  private final LiveEditManager manager;

  LiveEditBulkFileListener(@NotNull LiveEditManager manager) {
    this.manager = manager;
  }

  @Override
  public void after(@NotNull List<? extends VFileEvent> events) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (!manager.isOperable(project)) {
        continue;
      }

      List<PsiFile> files = new SmartList<>();
      for (VFileEvent event : events) {
        VirtualFile file = event.getFile();
        // The appended slash keeps a sibling folder such as /work/app2 from matching the base path
        // /work/app.
        if (event instanceof VFileContentChangeEvent && file.isValid() && file.getPath().startsWith(project.getBasePath() + "/") &&
            PsiSynchronizer.get(file.getFileType()) instanceof FileBasedSynchronizer) {
          PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
          if (psiFile != null) {
            files.add(psiFile);
          }
        }
      }

      // A project with no matching files in this batch triggers no schedule call.
      if (!files.isEmpty()) {
        manager.schedule(files);
      }
    }
  }
}
