// Stand-in for the host IDE's OpenFileDescriptor: a place in a file; navigating opens the file there.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
  private final Project myProject;
  private final VirtualFile myFile;
  private int myLine, myColumn, myOffset = -1;
  public OpenFileDescriptor(Project project, VirtualFile file, int line, int column) {
    myProject = project;
    myFile = file;
    myLine = line;
    myColumn = column;
  }
  public OpenFileDescriptor(Project project, VirtualFile file, int offset) { this(project, file, 0, 0); myOffset = offset; }
  public void navigate(boolean requestFocus) {
    for (FileEditor editor : FileEditorManager.getInstance(myProject).openFile(myFile, requestFocus)) {
      if (editor instanceof TextEditor) navigateIn(((TextEditor)editor).getEditor());
    }
  }
  public void navigateIn(Editor editor) {
    Document document = editor.getDocument();
    // A column past the line's end spills onto later lines here; the IDE keeps the logical
    // position instead.
    int offset = myOffset >= 0 ? myOffset : document.getLineStartOffset(myLine) + myColumn, line = document.getLineNumber(offset);
    editor.getCaretModel().moveToOffset(offset);
    editor.getScrollingModel().scrollTo(new LogicalPosition(line, offset - document.getLineStartOffset(line)), ScrollType.CENTER);
  }
}
