// Stand-in for the host IDE's TextEditorProvider: makes a text editor for any file.
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class TextEditorProvider {
  public boolean accept(Project project, VirtualFile file) { return !file.isDirectory(); }
  public FileEditor createEditor(Project project, VirtualFile file) { return new PsiAwareTextEditorImpl(project, file, this); }
}
