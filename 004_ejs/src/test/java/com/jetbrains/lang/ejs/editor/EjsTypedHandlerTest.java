package com.jetbrains.lang.ejs.editor;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate.Result;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.testFramework.LightVirtualFile;
import example.EjsType;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EjsTypedHandlerTest {
  private final Project myProject = new ProjectImpl("/tmp");

  private Editor open(String name, String text, int offset) {
    Editor editor = new EditorImpl(FileDocumentManager.getInstance().getDocument(new LightVirtualFile(name, text)));
    editor.getCaretModel().moveToOffset(offset);
    return editor;
  }

  private String type(String name, String text, int offset, String typed) {
    Editor editor = open(name, text, offset);
    for (char c : typed.toCharArray()) EjsType.type(c, myProject, editor);
    return editor.getDocument().getText();
  }

  @Test
  public void typing() {
    assertEquals("a <%%> b", type("x.ejs", "a  b", 2, "<%"));
    assertEquals("a <% b %>", type("x.ejs", "a  b %>", 2, "<%"));
    assertEquals("<%%><% %>", type("x.ejs", "<% %>", 0, "<%"));
    assertEquals("x <p></p>", type("x.ejs", "x ", 2, "<p>"));
    assertEquals("<%<p>", type("x.html", "", 0, "<%<p>"));
  }

  @Test
  public void caretPastTheEndOrBeforeTheOpenerLengthInsertsNothing() {
    for (int offset : new int[]{1, 9}) {
      Editor editor = open("x.ejs", "%", offset);
      Result result = new EjsTypedHandler().charTyped('%', myProject, editor,
                                                      PsiDocumentManager.getInstance(myProject).getPsiFile(editor.getDocument()));
      assertEquals(Result.CONTINUE, result);
      assertEquals("%", editor.getDocument().getText());
    }
  }
}
