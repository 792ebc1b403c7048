/*
 * Opens an editor on the file's document, places the caret at args[1], and types each character of
 * args[2] through the registered typed handlers, then prints the resulting text.
 */
package example;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;

public class EjsType {
  public static void run(String[] args) throws Exception {
    var file = Main.file(args[0]);
    Project project = Main.project(file);
    Editor editor = new EditorImpl(FileDocumentManager.getInstance().getDocument(Main.vf(file)));
    editor.getCaretModel().moveToOffset(Integer.parseInt(args[1]));
    for (char c : args[2].toCharArray()) type(c, project, editor);
    System.out.print(editor.getDocument().getText());
  }

  /** One typed character: the handlers' before hooks (one may take it), the insertion, the typed hooks. */
  public static void type(char c, Project project, Editor editor) {
    // The PSI file is looked up once per character, before the insertion, and the same file goes
    // to every hook.
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    for (TypedHandlerDelegate handler : TypedHandlerDelegate.EP_NAME.getExtensionList()) {
      // A STOP from any before hook skips the insertion and all typed hooks, so that handler owns
      // the keystroke.
      if (handler.beforeCharTyped(c, project, editor, file, file.getFileType()) == TypedHandlerDelegate.Result.STOP) return;
    }
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, String.valueOf(c));
    // The caret moves past the new character before the typed hooks run, e.g. typing at offset 10
    // leaves it at 11.
    editor.getCaretModel().moveToOffset(offset + 1);
    for (TypedHandlerDelegate handler : TypedHandlerDelegate.EP_NAME.getExtensionList()) {
      // A STOP here only ends the remaining typed hooks, because the character is already in the
      // document.
      if (handler.charTyped(c, project, editor, file) == TypedHandlerDelegate.Result.STOP) return;
    }
  }
}
