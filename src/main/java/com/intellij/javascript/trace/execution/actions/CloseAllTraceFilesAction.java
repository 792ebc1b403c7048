/*
 * Toolbar action that closes the open editor files in the given manager that are TraceVirtualFile
 * instances, leaving all other open files as they are.
 */
package com.intellij.javascript.trace.execution.actions;

import com.intellij.javascript.trace.TraceBundle;
import com.intellij.javascript.trace.execution.common.TraceVirtualFile;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.vfs.VirtualFile;

public class CloseAllTraceFilesAction extends AnAction {
  private final FileEditorManager myManager;

  public CloseAllTraceFilesAction(FileEditorManager manager) {
    super(TraceBundle.message("console.trace.toolbar.closeFiles"), null, null);
    myManager = manager;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    // The loop runs over the array returned by this single call, so closing files inside the loop
    // does not change which files are visited.
    for (VirtualFile file : myManager.getOpenFiles()) {
      if (file instanceof TraceVirtualFile) myManager.closeFile(file);
    }
  }
}
