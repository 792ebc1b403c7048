/*
 * Shows the trace run configuration's settings editor in a window, filled from a configuration
 * whose settings are set in code, and waits args[1] seconds (3 by default). It then applies the
 * editor's fields to a second configuration and prints that one's settings, so the output shows
 * only what came through the editor's reset and apply.
 */
package example;

import com.intellij.javascript.trace.execution.*;
import com.intellij.openapi.options.SettingsEditor;
import java.util.Map;
import javax.swing.*;

public class TraceConfigEditor {
  @SuppressWarnings("unchecked")
  public static void run(String[] args) throws Exception {
    var app = Main.file(args.length > 0 ? args[0] : "app.js");
    var project = Main.project(app);
    // Two configurations are used so the printed values can only come from applyTo and not from
    // the object the editor was filled from.
    TraceNodeConfiguration configuration = TraceConfig.create(project), applied = TraceConfig.create(project);
    configuration.setTraceSettings(new TraceNodeRunConfigurationSettings(4000, "", "", "--no-warnings", app.getParent(), app.getPath(), "--verbose", Map.of("DEBUG", "1"), true));
    // The editor comes back untyped, so the cast is unchecked; that is what the suppression on run
    // covers.
    var editor = (SettingsEditor<TraceNodeConfiguration>)configuration.getConfigurationEditor();
    JFrame frame = new JFrame(configuration.getName());
    // The component is built, filled and shown on the event thread, and invokeAndWait returns only
    // once the window is up, so the pause runs while the window is visible.
    SwingUtilities.invokeAndWait(() -> {
      frame.add(editor.getComponent());
      editor.resetFrom(configuration);
      frame.setSize(720, 330);
      frame.setVisible(true);
    });
    Thread.sleep((args.length > 1 ? Long.parseLong(args[1]) : 3) * 1000);
    SwingUtilities.invokeAndWait(() -> {
      try {
        // applyTo throws a checked exception, which a Runnable cannot pass on, so it is wrapped;
        // invokeAndWait then rethrows it from run.
        editor.applyTo(applied);
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
      frame.dispose();
    });
    TraceNodeRunConfigurationSettings s = applied.getTraceSettings();
    Main.p("applied: node " + s.getNodePath() + " " + s.getNodeParams() + ", working dir " + s.getWorkingDir() + ", app " + s.getAppPath() + " (" + s.getAppFile()
           + ") " + s.getAppParams() + ", env " + s.getEnv() + ", parent env " + s.isPassParentEnv() + ", config '" + s.getConfigPath() + "', port " + s.getProxyPort());
  }
}
