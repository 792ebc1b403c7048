// Stand-in for the host IDE's TextEditor: a file editor showing an editor.
package com.intellij.openapi.fileEditor;

public interface TextEditor extends FileEditor {
  com.intellij.openapi.editor.Editor getEditor();
}
