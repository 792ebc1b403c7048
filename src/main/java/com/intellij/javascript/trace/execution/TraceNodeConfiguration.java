/*
 * Defines a run configuration that launches a Node.js application under a tracing wrapper script
 * instead of running it directly. All user settings live in one settings object that is replaced
 * as a whole through setTraceSettings, which the editor, XML loading and the refactoring listener
 * all use, so the cached config file is cleared whenever the settings change. At launch, getState
 * validates the settings with checkConfiguration and returns a TraceProfileState, while
 * createCommandLine turns the same settings into the node command line. The traced server's port
 * and the config file path are read from the settings by the other tracing code through
 * getProxyPort, getConfigFile and getConfigJson.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RefactoringListenerProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.RunConfigurationWithSuppressedDefaultRunAction;
import com.intellij.javascript.trace.TraceBundle;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.listeners.UndoRefactoringElementAdapter;
import com.intellij.util.containers.HashMap;

import java.io.File;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class TraceNodeConfiguration extends TraceRunConfiguration implements RunConfigurationWithSuppressedDefaultRunAction, RefactoringListenerProvider {

  /**
   * Used for new configurations and as the default of the editor's port field.
   */
  public static final int DEFAULT_TRACE_SERVER_PORT = 3547;
  /**
   * Replaced, not mutated, by this class; assign it only through setTraceSettings once the object
   * exists, or the cached config file may point at an old path.
   */
  private TraceNodeRunConfigurationSettings mySettings;
  /**
   * Lazily resolved from the settings' config path; null means not looked up yet, not found, or no
   * path set.
   */
  private VirtualFile myConfigFile;

  public TraceNodeConfiguration(Project project, @NotNull ConfigurationFactory configurationFactory, String name) {
    super(project, configurationFactory, name);
    // Arguments are port, config path, node path, node params, working dir, app path, app params,
    // env, pass-parent-env; the working dir defaults to the project base path, or "" when the
    // project has none.
    mySettings = new TraceNodeRunConfigurationSettings(DEFAULT_TRACE_SERVER_PORT, "", "", "", StringUtil.notNullize(project.getBasePath()), "", "",
                                                       new HashMap(), true);
  }

  @Override
  @NotNull
  public JSONObject getConfigJson() {
    // Holds only the "path" key, with the raw config path string, which is "" when no config file
    // is set.
    java.util.HashMap<String, Object> values = new java.util.HashMap<>();
    values.put("path", mySettings.getConfigPath());
    return new JSONObject(values);
  }

  @NotNull
  @Override
  public GeneralCommandLine createCommandLine() {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    // when DEBUG_SPY_JS is set, the unpacked server scripts are used
    String debugPort = System.getenv("DEBUG_SPY_JS");
    // Any non-empty value switches to debug mode; the value itself is not used here.
    boolean isDebugMode = !StringUtil.isEmpty(debugPort);

    // Custom variables go in first, and the pass-parent flag decides at launch whether the parent
    // environment is merged under them.
    commandLine.getEnvironment().putAll(mySettings.getEnv());
    commandLine.setPassParentEnvironment(mySettings.isPassParentEnv());
    commandLine.setWorkDirectory(mySettings.getWorkingDir());
    commandLine.setExePath(mySettings.getNodePath());
    // Order matters: node params precede the wrapper script so node itself reads them, and app
    // params come last so they reach the traced app; e.g. params "--harmony" and "a b" give node
    // --harmony <script> --spyJsServerPort=3547 --spyJsTracedApp=/abs/app.js
    // --spyJsChildProc=false a b.
    String nodeParams = mySettings.getNodeParams().trim();
    if (StringUtil.isNotEmpty(nodeParams)) {
      commandLine.addParameters(ParametersList.parse(nodeParams));
    }
    commandLine.addParameter(Utils.getServerScriptPath("spyNode.js", !isDebugMode));
    commandLine.addParameter("--spyJsServerPort=" + getProxyPort());

    // The traced app is passed as an absolute path rather than the path as typed.
    commandLine.addParameter("--spyJsTracedApp=" + mySettings.getAppFile().getAbsolutePath());
    commandLine.addParameter("--spyJsChildProc=false");
    String appParams = mySettings.getAppParams().trim();
    if (StringUtil.isNotEmpty(appParams)) {
      commandLine.addParameters(ParametersList.parse(appParams));
    }
    return commandLine;
  }

  @Override
  @Nullable
  public VirtualFile getConfigFile() {
    // A failed lookup is retried on the next call; once the file is found it is kept until the
    // settings change. The lookup does not refresh the VFS, so a file created outside the IDE may
    // not be found yet.
    if (!StringUtil.isEmpty(mySettings.getConfigPath()) && myConfigFile == null) {
      myConfigFile = VfsUtil.findFileByIoFile(new File(mySettings.getConfigPath()), false);
    }
    return myConfigFile;
  }

  @Override
  public int getProxyPort() {
    return mySettings.getProxyPort();
  }

  @NotNull
  public TraceNodeRunConfigurationSettings getTraceSettings() {
    return mySettings;
  }

  public void setTraceSettings(@NotNull TraceNodeRunConfigurationSettings settings) {
    mySettings = settings;
    // Drop the cached lookup so the next getConfigFile resolves the new config path.
    myConfigFile = null;
  }

  @NotNull
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new TraceNodeRunConfigurationEditor(getProject());
  }

  /**
   * Rules are checked in order and the first failure is reported: node must be an absolute,
   * existing, executable file; the working dir only has to be non-blank; the app must resolve to
   * an existing absolute file; a config path is optional but, when given, must name an existing
   * file.
   */
  public void checkConfiguration() throws RuntimeConfigurationException {
    String nodePath = mySettings.getNodePath();
    if (StringUtil.isEmptyOrSpaces(nodePath)) {
      throw new RuntimeConfigurationError(TraceBundle.message("configuration.validation.emptyNodePath"));
    }
    File nodeFile = new File(nodePath);
    if (!(nodeFile.isFile() && nodeFile.canExecute() && nodeFile.isAbsolute())) {
      throw new RuntimeConfigurationError(TraceBundle.message("configuration.validation.incorrectNodePath"));
    }

    String workingDir = mySettings.getWorkingDir();
    if (StringUtil.isEmptyOrSpaces(workingDir)) {
      throw new RuntimeConfigurationError(TraceBundle.message("configuration.validation.incorrectWorkingDirPath"));
    }

    if (StringUtil.isEmptyOrSpaces(mySettings.getAppPath())) {
      throw new RuntimeConfigurationError(TraceBundle.message("configuration.validation.emptyAppPath"));
    }
    File traceApp = mySettings.getAppFile();
    if (!(traceApp.isFile() && traceApp.isAbsolute() && traceApp.exists())) {
      throw new RuntimeConfigurationError(TraceBundle.message("configuration.validation.incorrectAppPath"));
    }

    String configPath = mySettings.getConfigPath();
    if (!StringUtil.isEmptyOrSpaces(configPath)) {
      File configFile = new File(configPath);
      // A relative config path is resolved by File against the IDE process's current directory.
      if (!configFile.isFile() || !configFile.exists()) {
        throw new RuntimeConfigurationError(TraceBundle.message("configuration.validation.incorrectConfigPath"));
      }
    }
  }

  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment env) throws ExecutionException {
    try {
      // Errors abort the launch as an ExecutionException with the same message, while other
      // RuntimeConfigurationException kinds such as warnings are swallowed so the run still
      // starts.
      checkConfiguration();
    } catch (RuntimeConfigurationError ex) {
      throw new ExecutionException(ex.getMessage());
    } catch (RuntimeConfigurationException ignored) {
    }
    return new TraceProfileState(getProject(), env);
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    super.readExternal(element);
    // Going through setTraceSettings also clears any config file cached before loading.
    setTraceSettings(TraceNodeSettingsSerializationUtil.readFromXml(element));
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);
    TraceNodeSettingsSerializationUtil.writeToXml(element, getTraceSettings());
  }

  @Nullable
  @Override
  public RefactoringElementListener getRefactoringElementListener(PsiElement element) {
    // A listener is returned only when the refactored element is the configured config file
    // itself.
    if (StringUtil.isEmpty(mySettings.getConfigPath())) {
      return null;
    }
    VirtualFile virtualFile = PsiUtilBase.asVirtualFile(element);
    if (virtualFile == null) {
      return null;
    }
    String elementPath = virtualFile.getPath();
    // The stored path may use system-dependent separators while VirtualFile paths use '/', so it
    // is normalized before comparing; e.g. C:\proj\spy.conf.js becomes C:/proj/spy.conf.js.
    String configPath = FileUtil.toSystemIndependentName(mySettings.getConfigPath());
    if (!configPath.equals(elementPath)) {
      return null;
    }
    return new UndoRefactoringElementAdapter() {
      @Override
      protected void refactored(@NotNull PsiElement element, @Nullable String oldQualifiedName) {
        // Receives the element at its new location after a rename or move.
        VirtualFile newFile = PsiUtilBase.asVirtualFile(element);
        if (newFile != null) {
          String newPath = FileUtil.toSystemDependentName(newFile.getPath());
          // Copies every setting from the current mySettings at callback time, changing only the
          // config path, which is converted back to system-dependent separators like paths entered
          // in the editor.
          TraceNodeRunConfigurationSettings settings = new TraceNodeRunConfigurationSettings(mySettings.getProxyPort(),
                                                                                             newPath,
                                                                                             mySettings.getNodePath(), mySettings.getNodeParams(),
                                                                                             mySettings.getWorkingDir(),
                                                                                             mySettings.getAppPath(),
                                                                                             mySettings.getAppParams(),
                                                                                             mySettings.getEnv(),
                                                                                             mySettings.isPassParentEnv());
          setTraceSettings(settings);
        }
      }
    };
  }
}
