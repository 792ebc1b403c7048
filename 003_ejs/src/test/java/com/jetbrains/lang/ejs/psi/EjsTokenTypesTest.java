package com.jetbrains.lang.ejs.psi;

import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.testFramework.LightVirtualFile;
import com.jetbrains.lang.ejs.EjsLanguage;
import com.jetbrains.lang.ejs.psi.impl.EjsPsiIncludeStatementImpl;
import org.junit.Test;

import static com.jetbrains.lang.ejs.psi.EjsTokenTypes.*;
import static org.junit.Assert.*;

public class EjsTokenTypesTest {
  private static String classes(PsiElement element) {
    StringBuilder names = new StringBuilder();
    for (PsiElement child : element.getChildren()) names.append(' ').append(child.getClass().getSimpleName());
    return names.substring(1);
  }

  @Test
  public void mapsTextToTypesAndNodesToPsi() {
    assertSame(EJS_OR, FACTORY.getType("|"));
    assertSame(CLOSE, FACTORY.getType("CLOSE"));
    assertSame(EJS_RAW, FACTORY.getType("%>"));
    assertTrue(FACTORY.createElement(new CompositeElement(INCLUDE_STATEMENT)) instanceof EjsPsiIncludeStatementImpl);

    PsiFile file = PsiManager.getInstance(new ProjectImpl("."))
      .findFile(new LightVirtualFile("a.ejs", EjsLanguage.INSTANCE, "a<%= b <% c %>d<% e"));
    assertEquals("EjsPsiElementImpl EjsPsiBracesImpl EjsPsiElementImpl EjsPsiOpenBraceImpl EjsPsiElementImpl ErrorElement", classes(file));
    EjsPsiBraces braces = (EjsPsiBraces)file.getChildren()[1];
    assertEquals("EjsPsiOpenBraceImpl EjsPsiElementImpl EjsPsiOpenBraceImpl EjsPsiElementImpl EjsPsiCloseBraceImpl", classes(braces));
    assertSame(braces.getFirstChild(), braces.getOpenBrace());
    assertSame(OPEN_EQ, braces.getOpenBrace().getTokenType());
  }
}
