package com.jetbrains.liveEdit.update;

import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.util.Url;
import org.jetbrains.wip.WipCommandProcessor;
import org.junit.Test;

import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;

public class RemoteCssStyleSheetTest {
  WipCommandProcessor page = new WipCommandProcessor();
  { page.styleSheets.put("s", "a {}"); }
  ProjectImpl project = new ProjectImpl("/tmp");
  RemoteCssStyleSheet sheet = new RemoteCssStyleSheet(() -> "s", new Url("a%20b?v=2"), page, project);

  String text() throws Exception {
    SwingUtilities.invokeAndWait(() -> { });
    StringBuilder text = new StringBuilder();
    sheet.getFile().doWhenDone(f -> text.append(f.getName()).append(": ").append(f.getText()));
    SwingUtilities.invokeAndWait(() -> { });
    return text + " " + page.requests;
  }

  @Test
  public void mirrorsAndAppliesQueuedUpdate() throws Exception {
    assertEquals("a b: a {} 1", text());
    sheet.addIncrementalUpdate(() -> {
      sheet.document.insertString(0, "b {}");
      PsiDocumentManager.getInstance(project).commitDocument(sheet.document);
    });
    sheet.onChanged();
    assertEquals("a b: b {}a {} 1", text());
  }

  @Test
  public void startUpdatesDiscountsOneChange() throws Exception {
    text();
    page.styleSheets.put("s", "c {}");
    sheet.stopUpdates();
    sheet.onChanged();
    sheet.startUpdates(true);
    assertEquals("a b: a {} 1", text());
    sheet.stopUpdates();
    sheet.onChanged();
    sheet.onChanged();
    sheet.startUpdates(true);
    assertEquals("a b: c {} 2", text());
  }
}
