package example;

import com.intellij.javascript.trace.execution.TraceNodeConfiguration;
import com.intellij.javascript.trace.execution.TraceNodeRunConfigurationSettings;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.impl.ProjectImpl;

import java.io.File;
import java.util.Collections;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * trace-config-editor [app.js] [seconds]: the editor form of a node trace configuration in a window
 * (empty node path, app given by its absolute path), reset from the configuration; after the given
 * seconds (default 3) applied to a new configuration, whose settings are printed.
 */
public class TraceConfigEditor {
  public static void run(String[] args) throws Exception {
    File app = new File(args.length > 0 ? args[0] : "app.js").getAbsoluteFile();
    long seconds = args.length > 1 ? Long.parseLong(args[1]) : 3;
    ProjectImpl project = new ProjectImpl(app.getParent());
    TraceNodeConfiguration configuration = (TraceNodeConfiguration)TraceConfig.FACTORY.createTemplateConfiguration(project);
    configuration.setTraceSettings(new TraceNodeRunConfigurationSettings(4000, "", "", "--no-warnings", app.getParent(), app.getPath(),
                                                                         "--verbose", Collections.singletonMap("DEBUG", "1"), true));
    @SuppressWarnings("unchecked")
    SettingsEditor<TraceNodeConfiguration> editor = (SettingsEditor<TraceNodeConfiguration>)configuration.getConfigurationEditor();
    JFrame[] frame = new JFrame[1];
    SwingUtilities.invokeAndWait(() -> {
      frame[0] = new JFrame(configuration.getName());
      frame[0].setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame[0].add(editor.getComponent());
      editor.resetFrom(configuration);
      frame[0].setSize(720, 330);
      frame[0].setVisible(true);
    });
    Thread.sleep(seconds * 1000);
    TraceNodeConfiguration applied = (TraceNodeConfiguration)TraceConfig.FACTORY.createTemplateConfiguration(project);
    SwingUtilities.invokeAndWait(() -> {
      try {
        editor.applyTo(applied);
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
      frame[0].dispose();
    });
    TraceNodeRunConfigurationSettings s = applied.getTraceSettings();
    System.out.println("applied: node " + s.getNodePath() + ", node params " + s.getNodeParams() + ", working dir " + s.getWorkingDir()
                       + ", app " + s.getAppPath() + " (file " + s.getAppFile() + "), app params " + s.getAppParams() + ", env " + s.getEnv()
                       + ", pass parent env " + s.isPassParentEnv() + ", config '" + s.getConfigPath() + "', port " + s.getProxyPort());
  }
}
