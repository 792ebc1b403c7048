/*
 * Tests the Node trace run configuration: its defaults, how settings survive XML and the settings
 * editor, its validation messages, the command line it builds, its config JSON, how it follows a
 * renamed config file, and details of XML serialization. The static config helper builds a
 * configuration over a given directory with a fixed port of 4000, node option "--x", app
 * parameters and env A=1, so each test varies only the config path, node path and app path.
 * Assertions go through error, which reduces checkConfiguration to a message or null.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.execution.configurations.*;
import com.intellij.javascript.nodejs.*;
import com.intellij.openapi.options.*;
import com.intellij.openapi.project.*;
import com.intellij.openapi.project.impl.*;
import com.intellij.openapi.vfs.*;
import com.intellij.psi.*;
import com.intellij.refactoring.listeners.*;
import org.jdom.*;
import org.junit.*;
import org.junit.rules.*;

import java.io.*;
import java.util.*;

import static org.junit.Assert.*;

public class TraceNodeConfigurationTest {
  @Rule public TemporaryFolder myDir = new TemporaryFolder();
  /**
   * Tests that need a valid interpreter use the first one NodeDetectionUtil finds, so get(0)
   * throws if the machine has no Node installed.
   */
  static final String NODE = NodeDetectionUtil.listAllPossibleNodeInterpreters().get(0).getPath();

  static TraceNodeConfiguration config(File dir, String config, String node, String app) {
    var c = new TraceNodeConfiguration(new ProjectImpl(dir.getPath()), null, "t");
    // The directory is used as the working directory, and the final false shows up on the command
    // line as --spyJsChildProc=false.
    c.setTraceSettings(new TraceNodeRunConfigurationSettings(4000, config, node, "--x", dir.getPath(), app, "a \"b c\"", Map.of("A", "1"), false));
    return c;
  }

  TraceNodeConfiguration config(String config, String node, String app) {
    return config(myDir.getRoot(), config, node, app);
  }

  /**
   * Returns null when every check passes, otherwise the exception message, so tests can compare
   * plain strings.
   */
  static String error(TraceNodeConfiguration c) {
    try {
      c.checkConfiguration();
      return null;
    }
    catch (RuntimeConfigurationException e) {
      return e.getMessage();
    }
  }

  @Test
  public void defaultsXmlAndEditor() throws Exception {
    File dir = myDir.getRoot();
    var read = new TraceNodeConfiguration(new ProjectImpl(dir.getPath()), null, "t");
    // A fresh configuration uses proxy port 3547 and the project path as its working directory.
    assertEquals(3547, read.getProxyPort());
    assertEquals(dir.getPath(), read.getTraceSettings().getWorkingDir());
    var c = config("", "", new File(dir, "src/app.js").getPath());
    Element e = new Element("configuration");
    c.writeExternal(e);
    read.readExternal(e);
    var s = read.getTraceSettings();
    // read started with defaults (port 3547, no env), so matching 4000, {A=1} and the quoted
    // params proves readExternal overwrote them.
    assertEquals("{A=1} a \"b c\" 4000", s.getEnv() + " " + s.getAppParams() + " " + read.getProxyPort());
    var editor = (SettingsEditor<TraceNodeConfiguration>)c.getConfigurationEditor();
    // The component is built before resetFrom and applyTo.
    editor.getComponent();
    editor.resetFrom(c);
    editor.applyTo(read);
    // The absolute app path under the working directory comes back relative, as src/app.js.
    assertEquals("src" + File.separator + "app.js", read.getTraceSettings().getAppPath());
  }

  @Test
  public void validationCommandLineAndJson() throws Exception {
    File app = myDir.newFile("app.js"), conf = myDir.newFile("config.js");
    // The cases show the check order: interpreter (blank " " is "not specified", "node" is "not
    // found"), then the app file, then the config file, which is only reported once app.js exists.
    assertEquals("Node interpreter is not specified", error(config("", " ", "missing.js")));
    assertEquals("Node interpreter is not found", error(config("", "node", "missing.js")));
    assertEquals("JavaScript file is not found", error(config("nope", NODE, "missing.js")));
    assertEquals("Trace configuration file is not found", error(config("nope", NODE, "app.js")));
    TraceNodeConfiguration c = config(conf.getPath(), NODE, "app.js");
    assertNull(error(c));
    // Command line order: interpreter, node options, the spyNode.js server script, the port flag,
    // the traced app resolved to an absolute path against the working directory, the child-process
    // flag, then app parameters verbatim.
    assertEquals(NODE + " --x " + Utils.getServerScriptPath("spyNode.js", true) + " --spyJsServerPort=4000 --spyJsTracedApp=" + app
                 + " --spyJsChildProc=false a \"b c\"", c.createCommandLine().getCommandLineString());
    assertEquals(conf.getPath(), c.getConfigJson().getString("path"));
    assertEquals(conf.getPath(), c.getConfigFile().getPath());
  }

  static PsiFile psi(Project project, File file) {
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
  }

  @Test
  public void renameOfConfigFile() throws Exception {
    File conf = myDir.newFile("config.js"), renamed = new File(myDir.getRoot(), "renamed.js");
    TraceNodeConfiguration c = config(conf.getPath(), NODE, "app.js");
    // Only the configured config file gets a refactoring listener, so another file yields null.
    assertNull(c.getRefactoringElementListener(psi(c.getProject(), myDir.newFile("other.js"))));
    RefactoringElementListener listener = c.getRefactoringElementListener(psi(c.getProject(), conf));
    // Resolves the config file before the rename; the last assertion checks that resolving it
    // again gives the new path.
    c.getConfigFile();
    assertTrue(conf.renameTo(renamed));
    listener.elementRenamed(psi(c.getProject(), renamed));
    assertEquals(renamed.getPath(), c.getTraceSettings().getConfigPath());
    assertEquals(renamed.getPath(), c.getConfigFile().getPath());
  }

  @Test
  public void portDefaultSlashesAndRelativeConfig() throws Exception {
    Element e = new Element("configuration");
    TraceNodeSettingsSerializationUtil.writeToXml(e, config("C:\\t\\config.js", NODE, "app.js").getTraceSettings());
    // Backslashes in the config path are written as forward slashes.
    assertEquals("C:/t/config.js", e.getAttributeValue("config"));
    e.removeAttribute("proxy-port");
    // A missing proxy-port attribute reads back as the default 3547.
    assertEquals(3547, TraceNodeSettingsSerializationUtil.readFromXml(e).getProxyPort());
    // app.js must exist so that only the config file check decides the result.
    myDir.newFile("app.js");
    assertNull(error(config("pom.xml", NODE, "app.js"))); // relative to the current directory
  }
}
