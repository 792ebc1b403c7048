/*
 * Exercises a remote stylesheet backed by a command processor double that holds the sheet text
 * under id "1". It prints the fetched file and the request count after the first getFile, after a
 * queued incremental update and a page change, after two changes while updates are stopped, and
 * after updates restart.
 */
package example;

import com.intellij.psi.PsiDocumentManager;
import com.intellij.util.Url;
import com.jetbrains.liveEdit.update.RemoteCssStyleSheet;
import java.nio.file.Files;
import javax.swing.SwingUtilities;
import org.jetbrains.wip.WipCommandProcessor;

public class Stylesheet {
  public static void run(String[] args) throws Exception {
    var css = Main.file(args[0]);
    var project = Main.project(css);
    WipCommandProcessor page = new WipCommandProcessor();
    String text = Files.readString(css.toPath());
    page.styleSheets.put("1", text);
    // The id supplier always gives "1", the key the text was stored under.
    RemoteCssStyleSheet sheet = new RemoteCssStyleSheet(() -> "1", new Url("http://localhost/" + css.getName() + "?v=1"), page, project);
    show("getFile", sheet, page);
    sheet.stopUpdates();
    // The page's text changes while updates are stopped, so this change and the edit queued next
    // meet.
    page.styleSheets.put("1", "/* edited */\n" + text);
    sheet.onChanged();
    sheet.addIncrementalUpdate(() -> {
      sheet.document.insertString(0, "/* edited */\n");
      PsiDocumentManager.getInstance(project).commitDocument(sheet.document);
    });
    sheet.onChanged();
    show("an edit the page took queued as an incremental update, then a change on the page", sheet, page);
    sheet.stopUpdates();
    page.styleSheets.put("1", text + ".added { top: 0 }\n");
    sheet.onChanged();
    sheet.onChanged();
    show("updates stopped, two changes", sheet, page);
    sheet.startUpdates(false);
    show("startUpdates", sheet, page);
  }

  static void show(String what, RemoteCssStyleSheet sheet, WipCommandProcessor page) throws Exception {
    // The queue is flushed before and after, so pending work and the done callback run and the
    // print lands before the next step.
    SwingUtilities.invokeAndWait(() -> { });
    sheet.getFile().doWhenDone(file -> Main.p(what + " -> " + file.getName() + ", texts fetched " + page.requests + ":\n" + file.getText()));
    SwingUtilities.invokeAndWait(() -> { });
  }
}
