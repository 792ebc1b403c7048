package com.jetbrains.lang.ejs.file;

import com.intellij.lang.ASTNode;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiManager;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;
import com.intellij.testFramework.LightVirtualFile;
import com.jetbrains.lang.ejs.EjsLanguage;
import com.jetbrains.lang.ejs.psi.EjsTokenTypes;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;

public class EjsFileViewProviderTest {
  private static final String TEXT = "<p><%= a %></p><% if (b) { %>x<% } %>";
  private final Project myProject = new ProjectImpl("/tmp");

  private EjsFileViewProvider provider(LightVirtualFile file) {
    return (EjsFileViewProvider)PsiManager.getInstance(myProject).findViewProvider(file);
  }

  @Test
  public void languagesAndDataLanguage() {
    EjsFileViewProvider provider = provider(new LightVirtualFile("a.ejs", TEXT));
    assertEquals(new HashSet<>(Arrays.asList(EjsLanguage.INSTANCE, HTMLLanguage.INSTANCE, JavascriptLanguage.INSTANCE)),
                 provider.getLanguages());
    LightVirtualFile mapped = new LightVirtualFile("b.ejs", TEXT);
    TemplateDataLanguageMappings.getInstance(myProject).setMapping(mapped, JavascriptLanguage.INSTANCE);
    EjsFileViewProvider copy = (EjsFileViewProvider)provider(mapped).createCopy(new LightVirtualFile("c.ejs", TEXT));
    assertEquals(JavascriptLanguage.INSTANCE, copy.getTemplateDataLanguage());
  }

  @Test
  public void javaScriptLeavesWithoutSeparators() {
    EjsFileViewProvider provider = provider(new LightVirtualFile("a.ejs", TEXT));
    ASTNode file = provider.getPsi(JavascriptLanguage.INSTANCE).getNode();
    assertEquals(TEXT, file.getText());
    StringBuilder leaves = new StringBuilder();
    collect(file, leaves);
    assertEquals(" |a| | |if| |(|b|)| |{| | |}| |", leaves.toString());
  }

  private static void collect(ASTNode node, StringBuilder leaves) {
    if (node.getFirstChildNode() == null && node.getElementType() != EjsTokenTypes.INNER_TEMPLATE_ELEMENT) {
      leaves.append(node.getText()).append('|');
    }
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) collect(child, leaves);
  }
}
