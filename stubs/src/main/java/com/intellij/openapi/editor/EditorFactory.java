// Stand-in for the host IDE's EditorFactory: where documents are made.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.impl.EditorFactoryImpl;

public abstract class EditorFactory {
  private static final EditorFactory ourInstance = new EditorFactoryImpl();
  public static EditorFactory getInstance() { return ourInstance; }
}
