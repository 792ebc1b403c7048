package example;

import com.intellij.execution.configurations.*;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.trace.execution.*;
import com.intellij.lang.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.*;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/** Job trace-config <app.js> (see README). */
public class TraceConfig {
  /** What the IDE's run configuration type hands out for a project. */
  static final ConfigurationFactory FACTORY = new ConfigurationFactory() {
    @Override
    public RunConfiguration createTemplateConfiguration(Project project) {
      return new TraceNodeConfiguration(project, this, "Trace " + project.getName());
    }
  };

  public static void run(String[] args) throws Exception {
    File app = new File(args[0]).getAbsoluteFile(), dir = app.getParentFile();
    Project project = new ProjectImpl(dir.getPath());
    TraceNodeConfiguration configuration = create(project);
    TraceNodeRunConfigurationSettings defaults = configuration.getTraceSettings();
    Main.p("defaults: port " + defaults.getProxyPort() + ", working dir " + defaults.getWorkingDir() + ", pass parent env " + defaults.isPassParentEnv());
    File config = Files.createTempFile(dir.toPath(), "spy", ".conf.js").toFile();
    String node = NodeDetectionUtil.listAllPossibleNodeInterpreters().get(0).getAbsolutePath(), d = dir.getPath(), a = app.getName();
    configuration.setTraceSettings(settings(config.getPath(), node, d, a));
    Element element = new Element("configuration"), again = new Element("configuration");
    configuration.writeExternal(element);
    Main.p("written: " + new XMLOutputter().outputString(element));
    TraceNodeConfiguration read = create(project);
    read.readExternal(element);
    read.writeExternal(again);
    Main.p("read back, written again, same: " + new XMLOutputter().outputString(again).equals(new XMLOutputter().outputString(element)));
    for (TraceNodeRunConfigurationSettings s : new TraceNodeRunConfigurationSettings[]{
      settings("", "", d, a), settings("", node, d, "missing.js"), settings("no-such.conf.js", node, d, a), read.getTraceSettings()}) {
      TraceNodeConfiguration c = create(project);
      c.setTraceSettings(s);
      String what = "check node '" + s.getNodePath() + "' app " + s.getAppPath() + " config '" + s.getConfigPath() + "': ";
      try {
        c.checkConfiguration();
        Main.p(what + "ok");
      }
      catch (RuntimeConfigurationException e) {
        Main.p(what + e.getMessage());
      }
    }
    GeneralCommandLine line = read.createCommandLine();
    Main.p("command line: " + line.getCommandLineString() + "\n  in " + line.getWorkDirectory() + " with " + line.getEnvironment()
                       + ", parent env passed: " + line.isPassParentEnvironment() + "\nconfig JSON: " + read.getConfigJson() + "\nconfig file: " + read.getConfigFile());
    // The IDE renames the file and tells the listener it asked the configuration for beforehand.
    var listener = read.getRefactoringElementListener(psiFile(project, config));
    File renamed = new File(dir, "renamed-" + config.getName());
    Files.move(config.toPath(), renamed.toPath());
    listener.elementRenamed(psiFile(project, renamed));
    Main.p("after renaming the config file: " + read.getTraceSettings().getConfigPath());
    Files.delete(renamed.toPath());
  }

  static TraceNodeConfiguration create(Project project) {
    return (TraceNodeConfiguration)FACTORY.createTemplateConfiguration(project);
  }

  static TraceNodeRunConfigurationSettings settings(String config, String node, String dir, String app) {
    return new TraceNodeRunConfigurationSettings(3600, config, node, "--stack-size=2000", dir, app, "one \"two words\"", Map.of("GREETING", "hello"), false);
  }

  /** The IDE's PSI of a file of no language: enough to name the file. */
  static PsiFile psiFile(Project project, File file) {
    FileViewProvider provider = new SingleRootFileViewProvider(PsiManager.getInstance(project), LocalFileSystem.getInstance().findFileByIoFile(file), true, Language.ANY);
    return new PsiFile() {
      public FileViewProvider getViewProvider() { return provider; }
      public ASTNode getNode() { return null; }
    };
  }
}
