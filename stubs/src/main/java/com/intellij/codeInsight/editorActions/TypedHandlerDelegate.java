// Stand-in for the host IDE's TypedHandlerDelegate: hooks run around a typed character (plugin.xml typedHandler).
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public abstract class TypedHandlerDelegate {
  public static final ExtensionPointName<TypedHandlerDelegate> EP_NAME = ExtensionPointName.create("com.intellij.typedHandler");
  /**
   * The IDE enum also has DEFAULT; this stub offers only STOP and CONTINUE.
   */
  public enum Result { STOP, CONTINUE }
  public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) { return Result.CONTINUE; }
  public Result charTyped(char c, Project project, Editor editor, PsiFile file) { return Result.CONTINUE; }
}
