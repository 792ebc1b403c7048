/*
 * FACTORY maps token text or a name to element types, and "%>" maps to EJS_RAW rather than CLOSE.
 * Parsing "a<%= b <% c %>d<% e" shows the PSI built: "<%= b <% c %>" becomes one Braces node with
 * the inner "<%" as a nested open brace, and the unclosed "<% e" ends in an error element.
 */
package com.jetbrains.lang.ejs.psi;

import com.intellij.openapi.project.impl.*;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.testFramework.*;
import com.jetbrains.lang.ejs.*;
import com.jetbrains.lang.ejs.psi.impl.*;
import org.junit.*;

import static com.jetbrains.lang.ejs.psi.EjsTokenTypes.*;
import static org.junit.Assert.*;

public class EjsTokenTypesTest {
  static String classes(PsiElement element) {
    String names = "";
    // Lists each child's class name with "EjsPsi" stripped, each after a space.
    for (PsiElement child : element.getChildren()) names += " " + child.getClass().getSimpleName().replace("EjsPsi", "");
    return names;
  }

  @Test
  public void mapsTextToTypesAndNodesToPsi() {
    assertSame(EJS_OR, FACTORY.getType("|"));
    assertSame(CLOSE, FACTORY.getType("CLOSE"));
    assertSame(EJS_RAW, FACTORY.getType("%>"));
    assertTrue(FACTORY.createElement(new CompositeElement(INCLUDE_STATEMENT)) instanceof EjsPsiIncludeStatementImpl);
    PsiFile file = PsiManager.getInstance(new ProjectImpl(".")).findFile(new LightVirtualFile("a.ejs", EjsLanguage.INSTANCE, "a<%= b <% c %>d<% e"));
    assertEquals(" ElementImpl BracesImpl ElementImpl OpenBraceImpl ElementImpl ErrorElement", classes(file));
    EjsPsiBraces braces = (EjsPsiBraces)file.getChildren()[1];
    assertEquals(" OpenBraceImpl ElementImpl OpenBraceImpl ElementImpl CloseBraceImpl", classes(braces));
    assertSame(OPEN_EQ, braces.getOpenBrace().getTokenType());
  }
}
