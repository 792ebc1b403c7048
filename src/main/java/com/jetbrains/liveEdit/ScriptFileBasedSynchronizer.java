/*
 * Handles only the JavaScript file type. A sync maps the PSI files to their virtual files and asks
 * the application inspector to update those scripts, once for each project the files belong to,
 * passing this synchronizer along.
 */
package com.jetbrains.liveEdit;

import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Scripts' text goes to the pages that loaded them; hot swap takes it through here too, dropping pending edits. */
public class ScriptFileBasedSynchronizer extends FileBasedSynchronizer {
  @Override
  public boolean canHandle(@NotNull FileType fileType) {
    return fileType == JavaScriptFileType.INSTANCE;
  }

  @Override
  protected void sync(@NotNull List<PsiFile> files) {
    List<VirtualFile> virtualFiles = new SmartList<>();
    for (PsiFile file : files) {
      virtualFiles.add(file.getViewProvider().getVirtualFile());
    }
    // Every project receives the full list of virtual files, not only its own.
    for (Project project : filesToProjects(files)) {
      ApplicationInspector.getInstance().scheduleUpdateScripts(project, virtualFiles, this);
    }
  }
}
