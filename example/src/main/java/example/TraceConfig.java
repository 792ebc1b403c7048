package example;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.trace.execution.TraceNodeConfiguration;
import com.intellij.javascript.trace.execution.TraceNodeRunConfigurationSettings;
import com.intellij.lang.Language;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.refactoring.listeners.RefactoringElementListener;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * trace-config: a node trace run configuration made for the app's folder as the IDE makes one, its
 * values set, saved to XML and read back, checked, turned into a command line and config JSON, and
 * following a rename of its config file.
 */
public class TraceConfig {
  /** What the IDE's run configuration type hands out for a project. */
  static final ConfigurationFactory FACTORY = new ConfigurationFactory() {
    @Override
    public RunConfiguration createTemplateConfiguration(Project project) {
      return new TraceNodeConfiguration(project, this, "Trace " + project.getName());
    }
  };

  public static void run(String[] args) throws Exception {
    File app = new File(args[0]).getAbsoluteFile();
    File dir = app.getParentFile();
    Project project = new ProjectImpl(dir.getPath());
    TraceNodeConfiguration configuration = (TraceNodeConfiguration)FACTORY.createTemplateConfiguration(project);
    TraceNodeRunConfigurationSettings defaults = configuration.getTraceSettings();
    System.out.println("defaults: port " + defaults.getProxyPort() + ", working dir " + defaults.getWorkingDir()
                       + ", pass parent env " + defaults.isPassParentEnv());

    File config = Files.createTempFile(dir.toPath(), "spy", ".conf.js").toFile();
    String node = NodeDetectionUtil.listAllPossibleNodeInterpreters().get(0).getAbsolutePath();
    Map<String, String> env = new LinkedHashMap<>();
    env.put("GREETING", "hello");
    configuration.setTraceSettings(settings(3600, config.getPath(), node, dir.getPath(), app.getName(), env));

    Element element = new Element("configuration");
    configuration.writeExternal(element);
    System.out.println("written:\n" + xml(element));
    TraceNodeConfiguration read = (TraceNodeConfiguration)FACTORY.createTemplateConfiguration(project);
    read.readExternal(element);
    Element again = new Element("configuration");
    read.writeExternal(again);
    System.out.println("read back, written again:\n" + xml(again));

    check("empty node path", settings(3600, "", "", dir.getPath(), app.getName(), env), project);
    check("missing app", settings(3600, "", node, dir.getPath(), "missing.js", env), project);
    check("bad config path", settings(3600, "no-such.conf.js", node, dir.getPath(), app.getName(), env), project);
    check("valid", read.getTraceSettings(), project);
    System.out.println("command line: " + read.createCommandLine().getCommandLineString());
    System.out.println("  in " + read.createCommandLine().getWorkDirectory() + " with " + read.createCommandLine().getEnvironment()
                       + ", parent env passed: " + read.createCommandLine().isPassParentEnvironment());
    System.out.println("config JSON: " + read.getConfigJson());
    System.out.println("config file: " + read.getConfigFile());

    // The IDE renames the file and tells the listener it asked the configuration for beforehand.
    RefactoringElementListener listener = read.getRefactoringElementListener(psiFile(project, config));
    File renamed = new File(dir, "renamed-" + config.getName());
    Files.move(config.toPath(), renamed.toPath());
    listener.elementRenamed(psiFile(project, renamed));
    System.out.println("after renaming the config file: " + read.getTraceSettings().getConfigPath());
    Files.delete(renamed.toPath());
  }

  static TraceNodeRunConfigurationSettings settings(int port, String config, String node, String dir, String app, Map<String, String> env) {
    return new TraceNodeRunConfigurationSettings(port, config, node, "--stack-size=2000", dir, app, "one \"two words\"", env, false);
  }

  private static void check(String what, TraceNodeRunConfigurationSettings settings, Project project) {
    TraceNodeConfiguration configuration = (TraceNodeConfiguration)FACTORY.createTemplateConfiguration(project);
    configuration.setTraceSettings(settings);
    try {
      configuration.checkConfiguration();
      System.out.println("check " + what + ": ok");
    }
    catch (RuntimeConfigurationException e) {
      System.out.println("check " + what + ": " + e.getMessage());
    }
  }

  private static String xml(Element element) {
    return new XMLOutputter(Format.getPrettyFormat()).outputString(element);
  }

  /** The IDE's PSI of a file of no language: enough to name the file. */
  static PsiFile psiFile(Project project, File file) {
    FileViewProvider provider =
      new SingleRootFileViewProvider(PsiManager.getInstance(project), LocalFileSystem.getInstance().findFileByIoFile(file), true, Language.ANY);
    return new PsiFile() {
      @Override
      public FileViewProvider getViewProvider() {
        return provider;
      }

      @Override
      public ASTNode getNode() {
        return null;
      }
    };
  }
}
