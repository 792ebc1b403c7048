// Stand-in for the host IDE's PsiAwareTextEditorImpl: an editor over a file's document, scrolled.
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import javax.swing.*;

public class PsiAwareTextEditorImpl implements TextEditor {
  private final EditorImpl myEditor;
  private final JScrollPane myComponent;
  public PsiAwareTextEditorImpl(Project project, VirtualFile file, TextEditorProvider provider) {
    myEditor = new EditorImpl(FileDocumentManager.getInstance().getDocument(file));
    myComponent = new JScrollPane(myEditor.getContentComponent());
  }
  public EditorImpl getEditor() { return myEditor; }
  public JComponent getComponent() { return myComponent; }
  /**
   * Fixed answers here (no highlighter, never modified, always valid), and dispose releases
   * nothing, unlike the IDE's editor.
   */
  public BackgroundEditorHighlighter getBackgroundHighlighter() { return null; }
  public FileEditorState getState(FileEditorStateLevel level) { return new TextEditorState(); }
  public boolean isModified() { return false; }
  public boolean isValid() { return true; }
  public void dispose() { }
}
