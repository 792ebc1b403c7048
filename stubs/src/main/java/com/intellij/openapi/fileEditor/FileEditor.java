// Stand-in for the host IDE's FileEditor: an editor tab's component.
package com.intellij.openapi.fileEditor;

public interface FileEditor extends com.intellij.openapi.Disposable {
  javax.swing.JComponent getComponent();
}
