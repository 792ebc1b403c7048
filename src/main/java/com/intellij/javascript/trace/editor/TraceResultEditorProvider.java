/*
 * Opens trace virtual files, and only those, in a TraceResultEditor.
 */
package com.intellij.javascript.trace.editor;

import com.intellij.javascript.trace.execution.common.TraceVirtualFile;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class TraceResultEditorProvider extends TextEditorProvider {
  @Override
  public boolean accept(Project project, VirtualFile file) { return file instanceof TraceVirtualFile; }

  /**
   * The cast holds because the platform asks for an editor only for files that accept returned
   * true for.
   */
  @Override
  public FileEditor createEditor(Project project, VirtualFile file) { return new TraceResultEditor(project, (TraceVirtualFile)file); }
}
