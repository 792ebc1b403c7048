/*
 * Checks a local file that mirrors a remote style sheet. text() waits for the event thread before
 * and after asking for the file, then returns the file's name and text plus the page's request
 * count.
 */
package com.jetbrains.liveEdit.update;

import com.intellij.openapi.project.impl.*;
import com.intellij.psi.*;
import com.intellij.util.*;
import org.jetbrains.wip.*;
import org.junit.*;

import javax.swing.*;

import static org.junit.Assert.assertEquals;

public class RemoteCssStyleSheetTest {
  WipCommandProcessor page = new WipCommandProcessor();
  { page.styleSheets.put("s", "a {}"); }
  ProjectImpl project = new ProjectImpl("/tmp");
  /**
   * The url a%20b?v=2 names the file "a b", decoded and without the query.
   */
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
    // The queued incremental update is applied locally and makes no new request.
    sheet.onChanged();
    assertEquals("a b: b {}a {} 1", text());
    page.styleSheets.put("s", "c {}");
    sheet.stopUpdates();
    sheet.onChanged();
    // A change seen while updates are stopped makes start refetch, so both the text and the count
    // move.
    sheet.startUpdates(false);
    assertEquals("a b: c {} 2", text());
  }

  @Test
  public void startUpdatesDiscountsOneChange() throws Exception {
    text();
    page.styleSheets.put("s", "c {}");
    sheet.stopUpdates();
    sheet.onChanged();
    // With true, one change seen while stopped is discounted, and two changes leave one that
    // triggers a refetch.
    sheet.startUpdates(true);
    assertEquals("a b: a {} 1", text());
    sheet.stopUpdates();
    sheet.onChanged();
    sheet.onChanged();
    sheet.startUpdates(true);
    assertEquals("a b: c {} 2", text());
  }
}
