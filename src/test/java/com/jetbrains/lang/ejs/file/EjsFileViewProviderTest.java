/*
 * Checks that an EJS file view holds EJS, HTML and JavaScript trees and that a template data
 * language mapping carries over to a copy. It also checks that the JavaScript tree keeps the whole
 * text while only code inside the delimiters forms its leaves. Delimiters can be replaced through
 * the project's DELIMITERS user data.
 */
package com.jetbrains.lang.ejs.file;

import com.intellij.lang.*;
import com.intellij.lang.html.*;
import com.intellij.lang.javascript.*;
import com.intellij.openapi.project.impl.*;
import com.intellij.psi.*;
import com.intellij.psi.templateLanguages.*;
import com.intellij.testFramework.*;
import com.jetbrains.lang.ejs.*;
import com.jetbrains.lang.ejs.psi.*;
import org.junit.*;

import java.util.*;

import static org.junit.Assert.assertEquals;

public class EjsFileViewProviderTest {
  static final String TEXT = "<p><%= a %></p><% if (b) { %>x<% } %>";
  ProjectImpl myProject = new ProjectImpl("/tmp");

  EjsFileViewProvider provider(LightVirtualFile file) {
    return (EjsFileViewProvider)PsiManager.getInstance(myProject).findViewProvider(file);
  }

  @Test
  public void languagesAndDataLanguage() {
    assertEquals(Set.of(EjsLanguage.INSTANCE, HTMLLanguage.INSTANCE, JavascriptLanguage.INSTANCE),
                 provider(new LightVirtualFile("a.ejs", TEXT)).getLanguages());
    LightVirtualFile mapped = new LightVirtualFile("b.ejs", TEXT);
    TemplateDataLanguageMappings.getInstance(myProject).setMapping(mapped, JavascriptLanguage.INSTANCE);
    // The copy is made for another file, c.ejs, yet it keeps the JavaScript mapping set on b.ejs.
    var copy = (EjsFileViewProvider)provider(mapped).createCopy(new LightVirtualFile("c.ejs", TEXT));
    assertEquals(JavascriptLanguage.INSTANCE, copy.getTemplateDataLanguage());
  }

  @Test
  public void javaScriptLeavesWithoutSeparators() {
    ASTNode file = provider(new LightVirtualFile("a.ejs", TEXT)).getPsi(JavascriptLanguage.INSTANCE).getNode();
    assertEquals(TEXT, file.getText());
    // Only text between the delimiters, " a ", " if (b) { " and " } ", splits into leaves; the
    // other parts are INNER_TEMPLATE_ELEMENT nodes and are skipped.
    assertEquals(" |a| | |if| |(|b|)| |{| | |}| |", leaves(file));
    myProject.putUserData(com.jetbrains.lang.ejs.util.EjsUtils.DELIMITERS, com.intellij.openapi.util.Couple.of("{{", "}}"));
    assertEquals("{{ a }}", provider(new LightVirtualFile("d.ejs", "{{ a }}")).getPsi(JavascriptLanguage.INSTANCE).getText());
  }

  static String leaves(ASTNode node) {
    // A node counts as a leaf when it has no children and is not an INNER_TEMPLATE_ELEMENT; each
    // leaf's text is followed by "|".
    String s = node.getFirstChildNode() == null && node.getElementType() != EjsTokenTypes.INNER_TEMPLATE_ELEMENT ? node.getText() + "|" : "";
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) s += leaves(child);
    return s;
  }
}
