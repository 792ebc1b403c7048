package com.intellij.javascript.trace.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.*;

public class TraceNodeConfigurationTest {
  @Rule public TemporaryFolder myDir = new TemporaryFolder();
  static final String NODE = NodeDetectionUtil.listAllPossibleNodeInterpreters().get(0).getPath();
  static final ConfigurationFactory FACTORY = new ConfigurationFactory() {
    @Override
    public RunConfiguration createTemplateConfiguration(Project project) {
      return new TraceNodeConfiguration(project, this, "t");
    }
  };

  static TraceNodeConfiguration config(File dir, String config, String node, String app) {
    TraceNodeConfiguration c = (TraceNodeConfiguration)FACTORY.createTemplateConfiguration(new ProjectImpl(dir.getPath()));
    Map<String, String> env = Collections.singletonMap("A", "1");
    c.setTraceSettings(new TraceNodeRunConfigurationSettings(4000, config, node, "--x", dir.getPath(), app, "a \"b c\"", env, false));
    return c;
  }

  private static String error(TraceNodeConfiguration c) {
    try {
      c.checkConfiguration();
      return null;
    }
    catch (RuntimeConfigurationException e) {
      return e.getMessage();
    }
  }

  /** E1: defaults, settings through XML and through the editor form. */
  @Test
  public void defaultsXmlAndEditor() throws Exception {
    File dir = myDir.getRoot();
    TraceNodeConfiguration c = (TraceNodeConfiguration)FACTORY.createTemplateConfiguration(new ProjectImpl(dir.getPath()));
    assertEquals(3547, c.getProxyPort());
    assertEquals(dir.getPath(), c.getTraceSettings().getWorkingDir());
    c = config(dir, "", "", new File(dir, "src/app.js").getPath());
    Element e = new Element("configuration");
    c.writeExternal(e);
    TraceNodeConfiguration read = config(dir, "", "", "");
    read.readExternal(e);
    assertEquals(c.getTraceSettings().getEnv(), read.getTraceSettings().getEnv());
    assertEquals("a \"b c\"", read.getTraceSettings().getAppParams());
    assertEquals(4000, read.getProxyPort());

    @SuppressWarnings("unchecked") SettingsEditor<TraceNodeConfiguration> editor = (SettingsEditor<TraceNodeConfiguration>)c.getConfigurationEditor();
    editor.getComponent();
    editor.resetFrom(c);
    editor.applyTo(read);
    assertEquals("src" + File.separator + "app.js", read.getTraceSettings().getAppPath());
    assertEquals(new File(dir, "src/app.js"), read.getTraceSettings().getAppFile());
    assertFalse(read.getTraceSettings().isPassParentEnv());
  }

  /** E2: errors in order, then the command line, config JSON and config file of a valid one. */
  @Test
  public void validationCommandLineAndJson() throws Exception {
    File dir = myDir.getRoot();
    File app = myDir.newFile("app.js");
    File conf = myDir.newFile("spy.js");
    assertEquals("Node interpreter is not specified", error(config(dir, "", " ", "missing.js")));
    assertEquals("Node interpreter is not found", error(config(dir, "", "node", "missing.js")));
    assertEquals("JavaScript file is not found", error(config(dir, "nope", NODE, "missing.js")));
    assertEquals("Trace configuration file is not found", error(config(dir, "nope", NODE, "app.js")));
    TraceNodeConfiguration c = config(dir, conf.getPath(), NODE, "app.js");
    assertNull(error(c));
    assertEquals(NODE + " --x " + Utils.getServerScriptPath("spyNode.js", true) + " --spyJsServerPort=4000 --spyJsTracedApp=" + app
                 + " --spyJsChildProc=false a \"b c\"", c.createCommandLine().getCommandLineString());
    assertEquals(conf.getPath(), c.getConfigJson().getString("path"));
    assertEquals(conf.getPath(), c.getConfigFile().getPath());
  }

  private static PsiFile psi(Project project, File file) {
    FileViewProvider provider =
      new SingleRootFileViewProvider(PsiManager.getInstance(project), LocalFileSystem.getInstance().findFileByIoFile(file), true, Language.ANY);
    return new PsiFile() {
      public FileViewProvider getViewProvider() {
        return provider;
      }

      public ASTNode getNode() {
        return null;
      }
    };
  }

  /** E3: renaming the config file moves the configuration's config path along; other files are ignored. */
  @Test
  public void renameOfConfigFile() throws Exception {
    File conf = myDir.newFile("spy.js");
    TraceNodeConfiguration c = config(myDir.getRoot(), conf.getPath(), NODE, "app.js");
    assertNull(c.getRefactoringElementListener(psi(c.getProject(), myDir.newFile("other.js"))));
    RefactoringElementListener listener = c.getRefactoringElementListener(psi(c.getProject(), conf));
    File renamed = new File(myDir.getRoot(), "renamed.js");
    assertTrue(conf.renameTo(renamed));
    listener.elementRenamed(psi(c.getProject(), renamed));
    assertEquals(renamed.getPath(), c.getTraceSettings().getConfigPath());
    assertEquals(4000, c.getProxyPort());
  }

  @Test
  public void portDefaultSlashesAndRelativeConfig() throws Exception {
    Element e = new Element("configuration");
    TraceNodeSettingsSerializationUtil.writeToXml(e, config(myDir.getRoot(), "C:\\t\\spy.js", NODE, "app.js").getTraceSettings());
    assertEquals("C:/t/spy.js", e.getAttributeValue("config"));
    e.removeAttribute("proxy-port");
    assertEquals(3547, TraceNodeSettingsSerializationUtil.readFromXml(e).getProxyPort());
    // A relative config path is taken against the current directory.
    myDir.newFile("app.js");
    assertNull(error(config(myDir.getRoot(), "pom.xml", NODE, "app.js")));
  }
}
