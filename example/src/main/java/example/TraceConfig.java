/*
 * Exercises a trace Node run configuration made by the factory. It prints the default settings,
 * writes settings to XML and reads them into a second configuration, and checks four settings for
 * errors. It prints the command line and config built from the read copy. Last it renames the
 * config file and reports the path the configuration then holds.
 */
package example;

import com.intellij.execution.configurations.*;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.trace.execution.*;
import com.intellij.lang.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class TraceConfig {
  /** What the IDE's run configuration type hands out for a project. */
  static final ConfigurationFactory FACTORY = new ConfigurationFactory() {
    // Each call makes a new configuration named after the project.
    public RunConfiguration createTemplateConfiguration(Project project) {
      return new TraceNodeConfiguration(project, this, "Trace " + project.getName());
    }
  };

  public static void run(String[] args) throws Exception {
    File app = Main.file(args[0]), dir = app.getParentFile();
    Project project = Main.project(dir);
    // configuration gets settings directly, while read only receives them through the XML.
    TraceNodeConfiguration configuration = create(project), read = create(project);
    TraceNodeRunConfigurationSettings s = configuration.getTraceSettings();
    Main.p("defaults: port " + s.getProxyPort() + ", working dir " + s.getWorkingDir() + ", pass parent env " + s.isPassParentEnv());
    // A real temp file in the app's folder, so the check and the rename below have a file to find.
    File config = Files.createTempFile(dir.toPath(), "trace", ".conf.js").toFile();
    // Uses the first detected Node interpreter, so at least one must be found.
    String node = NodeDetectionUtil.listAllPossibleNodeInterpreters().get(0).getAbsolutePath(), d = dir.getPath(), a = app.getName();
    configuration.setTraceSettings(settings(config.getPath(), node, d, a));
    Element element = new Element("configuration"), again = new Element("configuration");
    configuration.writeExternal(element);
    read.readExternal(element);
    // Writing the read copy again and comparing strings shows whether the XML round trip keeps
    // every value.
    read.writeExternal(again);
    XMLOutputter xml = new XMLOutputter();
    Main.p("XML: " + xml.outputString(element) + "\n  read, written again: same " + xml.outputString(again).equals(xml.outputString(element)));
    // Four cases: empty config and node paths, a missing app, a missing config file, and the
    // settings read back from XML.
    for (TraceNodeRunConfigurationSettings c : List.of(settings("", "", d, a), settings("", node, d, "missing.js"), settings("no-such.conf.js", node, d, a), read.getTraceSettings())) {
      // A fresh configuration per case, so no settings carry over between checks.
      configuration = create(project);
      configuration.setTraceSettings(c);
      String error = null;
      try {
        configuration.checkConfiguration();
      }
      catch (RuntimeConfigurationException e) {
        error = e.getMessage();
      }
      Main.p("check node '" + c.getNodePath() + "' app " + c.getAppPath() + " config '" + c.getConfigPath() + "': " + (error == null ? "ok" : error));
    }
    GeneralCommandLine line = read.createCommandLine();
    Main.p("command line: " + line.getCommandLineString() + "\n  in " + line.getWorkDirectory() + " env " + line.getEnvironment() + ", parent env "
           + line.isPassParentEnvironment() + "\nconfig JSON: " + read.getConfigJson() + "\nconfig file: " + read.getConfigFile());
    // The IDE renames the file and tells the listener it asked the configuration for beforehand.
    var listener = read.getRefactoringElementListener(psiFile(project, config));
    // Same folder, with a prefix on the temp name.
    File renamed = new File(dir, "renamed-" + config.getName());
    Files.move(config.toPath(), renamed.toPath());
    listener.elementRenamed(psiFile(project, renamed));
    Main.p("config file renamed: " + read.getTraceSettings().getConfigPath() + ", found " + read.getConfigFile());
    Files.delete(renamed.toPath());
  }

  static TraceNodeConfiguration create(Project project) {
    return (TraceNodeConfiguration)FACTORY.createTemplateConfiguration(project);
  }

  static TraceNodeRunConfigurationSettings settings(String config, String node, String dir, String app) {
    // Every settings object shares the same fixed number, Node option, argument string,
    // environment map and final false flag, and only config, node, dir and app vary.
    return new TraceNodeRunConfigurationSettings(3600, config, node, "--stack-size=2000", dir, app, "one \"two words\"", Map.of("GREETING", "hello"), false);
  }

  /** The IDE's PSI of a file of no language: enough to name the file. */
  static PsiFile psiFile(Project project, File file) {
    // A view provider of Language.ANY on the file's virtual file, which is what gives the PSI its
    // file name.
    FileViewProvider provider = new SingleRootFileViewProvider(PsiManager.getInstance(project), Main.vf(file), true, Language.ANY);
    return new PsiFile() {
      public FileViewProvider getViewProvider() { return provider; }
      public ASTNode getNode() { return null; }
    };
  }
}
