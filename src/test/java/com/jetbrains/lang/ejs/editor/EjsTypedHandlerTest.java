/*
 * Types characters one at a time through EjsType.type into an in-memory editor and checks the
 * text. In an .ejs file, "<%" gets "%>" inserted after the caret when nothing follows or when the
 * next "%>" closes its own "<%"; it gets none when " b %>" follows. A typed "<p>" gets "</p>". In
 * an .html file the same keys insert nothing extra.
 */
package com.jetbrains.lang.ejs.editor;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate.Result;
import com.intellij.openapi.editor.*;
import com.intellij.openapi.editor.impl.*;
import com.intellij.openapi.fileEditor.*;
import com.intellij.openapi.project.impl.*;
import com.intellij.psi.*;
import com.intellij.testFramework.*;
import example.*;
import org.junit.*;

import static org.junit.Assert.assertEquals;

public class EjsTypedHandlerTest {
  ProjectImpl myProject = new ProjectImpl("/tmp");

  Editor open(String name, String text, int offset) {
    Editor editor = new EditorImpl(FileDocumentManager.getInstance().getDocument(new LightVirtualFile(name, text)));
    editor.getCaretModel().moveToOffset(offset);
    return editor;
  }

  String type(String name, String text, int offset, String typed) {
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
    // Offset 1 is shorter than the two-character opener and 9 lies past the end of the
    // one-character text; in both cases the handler returns CONTINUE and leaves "%" as it was.
    for (int offset : new int[]{1, 9}) {
      Editor editor = open("x.ejs", "%", offset);
      PsiFile file = PsiDocumentManager.getInstance(myProject).getPsiFile(editor.getDocument());
      assertEquals(Result.CONTINUE, new EjsTypedHandler().charTyped('%', myProject, editor, file));
      assertEquals("%", editor.getDocument().getText());
    }
  }
}
