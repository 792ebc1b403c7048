/*
 * Walks the live edit options through their defaults, project opening, setters and loadState.
 * After each step it prints the policy, highlighting, delay and restart flag, the element
 * highlighter's state, and what a connected page was sent. It contrasts setElementHighlighting
 * with and without a second true argument. It also loads saved state into a separate options
 * object whose highlighting was set beforehand.
 */
package example;

import com.intellij.javascript.debugger.browserConnection.*;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import com.jetbrains.liveEdit.UpdatePolicy;
import com.jetbrains.liveEdit.highlighting.ElementHighlighter;

public class LiveEditOptions {
  public static void run(String[] args) {
    ProjectImpl project = new ProjectImpl(System.getProperty("user.dir"));
    PageConnection page = new PageConnection(project);
    BrowserConnectionManager.getInstance().connect(page);
    // The shared options instance, fully qualified because this class has the same simple name.
    var options = com.jetbrains.liveEdit.LiveEditOptions.getInstance();
    print("defaults", options, page);
    ProjectManager.getInstance().openProject(project);
    print("project opened", options, page);
    options.setUpdatePolicy(UpdatePolicy.AUTO);
    options.setAutoDelay(500);
    options.setRestartIfHotSwapFailed(true);
    options.setElementHighlighting(false);
    print("set, highlighting not by the user", options, page);
    options.setElementHighlighting(false, true);
    options.setElementHighlighting(true, true);
    options.setElementHighlighting(false, true);
    print("highlighting on and off by the user", options, page);
    options.setLiveEditing(false);
    print("live editing off", options, page);
    // A separate instance, not the shared one, so loading into it shows what the saved state
    // carries.
    var loaded = new com.jetbrains.liveEdit.LiveEditOptions();
    loaded.setElementHighlighting(true);
    loaded.loadState(options.getState());
    print("fresh options loaded", loaded, page);
    options.setElementHighlighting(true);
    // Loads again after turning highlighting on in the source, so the two loads differ only in
    // that value.
    loaded.loadState(options.getState());
    print("state with highlighting loaded", loaded, page);
    Disposer.dispose(project);
  }

  static void print(String what, com.jetbrains.liveEdit.LiveEditOptions options, PageConnection page) {
    Main.p(what + ": " + options.getUpdatePolicy() + ", highlighting " + options.isElementHighlighting() + ", delay " + options.getAutoDelay() + ", restart "
           + options.isRestartIfHotSwapFailed() + "; highlighter " + ElementHighlighter.getInstance().isEnabled() + "; page got " + page.getSent());
    // Each print reports only what the page got since the previous print.
    page.getSent().clear();
  }
}
