// Stand-in for the host IDE's EditorFactoryImpl: makes documents (plain text holders; line separators are not checked).
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.*;

public class EditorFactoryImpl extends EditorFactory {
  public Document createDocument(CharSequence text, boolean acceptsSlashR, boolean forUseInNonAWTThread) { return new DocumentImpl(text); }
}
