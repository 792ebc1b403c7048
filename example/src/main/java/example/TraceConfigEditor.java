package example;

import com.intellij.javascript.trace.execution.*;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.impl.ProjectImpl;
import java.io.File;
import java.util.Map;
import javax.swing.*;

/** Job trace-config-editor [app.js] [seconds] (see README). */
public class TraceConfigEditor {
  @SuppressWarnings("unchecked")
  public static void run(String[] args) throws Exception {
    File app = new File(args.length > 0 ? args[0] : "app.js").getAbsoluteFile();
    ProjectImpl project = new ProjectImpl(app.getParent());
    TraceNodeConfiguration configuration = TraceConfig.create(project), applied = TraceConfig.create(project);
    configuration.setTraceSettings(new TraceNodeRunConfigurationSettings(4000, "", "", "--no-warnings", app.getParent(), app.getPath(), "--verbose", Map.of("DEBUG", "1"), true));
    SettingsEditor<TraceNodeConfiguration> editor = (SettingsEditor<TraceNodeConfiguration>)configuration.getConfigurationEditor();
    JFrame frame = new JFrame(configuration.getName());
    SwingUtilities.invokeAndWait(() -> {
      frame.add(editor.getComponent());
      editor.resetFrom(configuration);
      frame.setSize(720, 330);
      frame.setVisible(true);
    });
    Thread.sleep((args.length > 1 ? Long.parseLong(args[1]) : 3) * 1000);
    SwingUtilities.invokeAndWait(() -> {
      try {
        editor.applyTo(applied);
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
      frame.dispose();
    });
    TraceNodeRunConfigurationSettings s = applied.getTraceSettings();
    Main.p("applied: node " + s.getNodePath() + ", node params " + s.getNodeParams() + ", working dir " + s.getWorkingDir()
                       + ", app " + s.getAppPath() + " (file " + s.getAppFile() + "), app params " + s.getAppParams() + ", env " + s.getEnv()
                       + ", pass parent env " + s.isPassParentEnv() + ", config '" + s.getConfigPath() + "', port " + s.getProxyPort());
  }
}
