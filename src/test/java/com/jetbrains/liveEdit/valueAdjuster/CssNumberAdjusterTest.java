/*
 * Builds a CSS file, connects a page to its url, and checks that a number adjuster edits one
 * number of a property value and sends the whole value.
 */
package com.jetbrains.liveEdit.valueAdjuster;

import com.intellij.javascript.debugger.browserConnection.*;
import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.project.impl.*;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import com.intellij.psi.css.*;
import org.junit.*;

import java.io.*;
import java.nio.file.*;

import static org.junit.Assert.*;

public class CssNumberAdjusterTest {
  @Test
  public void adjustsNumberKeepingTextAround() throws Exception {
    // Registers the css extension so the file is parsed as CSS.
    FileTypeManager.getInstance().registerFileType(CssFileType.INSTANCE, "css");
    File file = File.createTempFile("adjust", ".css");
    Files.writeString(file.toPath(), ".a { margin: 0 12px 4px; }");
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
    var project = new ProjectImpl(file.getParent());
    var page = new PageConnection(project, virtualFile.getUrl());
    BrowserConnectionManager.getInstance().connect(page);
    PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
    // Offset 16 is the 2 of 12px, so the adjuster works on 12 and reports position 0.12.
    ValueAdjuster adjuster = new CssNumberAdjusterFactory().createAdjuster(psiFile.findElementAt(16));
    assertEquals(0.12, adjuster.getPosition(), 1e-9);
    adjuster.setText("30");
    assertEquals("[setCssProperty(" + file.getName() + ", margin, 0 30px 4px)]", page.getSent().toString());
    // Offset 1 falls in the selector .a, where no adjuster is made.
    assertNull(new CssNumberAdjusterFactory().createAdjuster(psiFile.findElementAt(1)));
  }
}
