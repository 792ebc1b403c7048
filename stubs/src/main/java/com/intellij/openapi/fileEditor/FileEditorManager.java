// Stand-in for the host IDE's FileEditorManager: a project's editors in tabs, made by the first accepting fileEditorProvider.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.*;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.*;
import javax.swing.JTabbedPane;

public class FileEditorManager extends JTabbedPane {
  private static final Key<FileEditorManager> KEY = Key.create("FileEditorManager");
  private static final ExtensionPointName<TextEditorProvider> EP = ExtensionPointName.create("com.intellij.fileEditorProvider");
  private final Map<VirtualFile, FileEditor> myEditors = new LinkedHashMap<>();
  private final Project myProject;
  private FileEditorManager(Project project) { myProject = project; }
  public static FileEditorManager getInstance(Project project) { return KEY.getOrCreate(project, () -> new FileEditorManager(project)); }
  public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
    FileEditor editor = myEditors.get(file);
    if (editor == null) {
      // Only the first accepting provider makes an editor, and a plain text editor is used even
      // when none accepts; the IDE can open editors from several accepting providers for one file.
      TextEditorProvider provider = EP.getExtensionList().stream().filter(p -> p.accept(myProject, file)).findFirst().orElse(new TextEditorProvider());
      myEditors.put(file, editor = provider.createEditor(myProject, file));
      addTab(file.getName(), editor.getComponent());
    }
    setSelectedComponent(editor.getComponent());
    validate();
    if (focusEditor) editor.getComponent().requestFocusInWindow();
    return getAllEditors(file);
  }
  public FileEditor[] getAllEditors(VirtualFile file) { return myEditors.containsKey(file) ? new FileEditor[]{myEditors.get(file)} : new FileEditor[0]; }
  public VirtualFile[] getOpenFiles() { return myEditors.keySet().toArray(VirtualFile.EMPTY_ARRAY); }
  public void closeFile(VirtualFile file) {
    FileEditor editor = myEditors.remove(file);
    if (editor != null) {
      remove(editor.getComponent());
      Disposer.dispose(editor);
    }
  }
}
