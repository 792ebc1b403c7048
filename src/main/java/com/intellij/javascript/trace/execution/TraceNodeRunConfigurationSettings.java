/*
 * Holds the values a Node trace run is launched with: proxy port, config path, Node executable and
 * its parameters, working directory, application path and parameters, environment map and the
 * parent-environment flag. Every field is final and set once in the constructor, and the getters
 * return the values exactly as stored. getAppFile is the one derived value: it resolves the
 * application path against the working directory.
 */
package com.intellij.javascript.trace.execution;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Never changes: the editor and the refactoring listener replace it as a whole. */
public class TraceNodeRunConfigurationSettings {
  private final int myProxyPort;
  private final String myConfigPath;
  private final String myNodePath;
  private final String myNodeParams;
  private final String myWorkingDir;
  private final String myAppPath;
  private final String myAppParams;
  /**
   * Keeps the same map instance the constructor received, so a caller that later changes that map
   * also changes what getEnv returns.
   */
  private final Map<String, String> myEnv;
  private final boolean myPassParentEnv;

  public TraceNodeRunConfigurationSettings(int proxyPort, @NotNull String configPath, @NotNull String nodePath, @NotNull String nodeParams,
                                           @NotNull String workingDir, @NotNull String appPath, @NotNull String appParams,
                                           @NotNull Map<String, String> env, boolean passParentEnv) {
    myProxyPort = proxyPort;
    myConfigPath = configPath;
    myNodePath = nodePath;
    myNodeParams = nodeParams;
    myWorkingDir = workingDir;
    myAppPath = appPath;
    myAppParams = appParams;
    myEnv = env;
    myPassParentEnv = passParentEnv;
  }

  public int getProxyPort() {
    return myProxyPort;
  }

  @NotNull
  public String getConfigPath() {
    return myConfigPath;
  }

  @NotNull
  public String getNodePath() {
    return myNodePath;
  }

  @NotNull
  public String getNodeParams() {
    return myNodeParams;
  }

  @NotNull
  public String getWorkingDir() {
    return myWorkingDir;
  }

  /** As entered: may be relative to the working directory. */
  @NotNull
  public String getAppPath() {
    return myAppPath;
  }

  @NotNull
  public File getAppFile() {
    // A relative path is joined to the working directory, while an absolute one is returned as is.
    // Example: working dir /work with app path src/app.js gives /work/src/app.js, and /srv/app.js
    // stays /srv/app.js.
    File appFile = new File(myAppPath);
    return appFile.isAbsolute() ? appFile : new File(myWorkingDir, myAppPath);
  }

  @NotNull
  public String getAppParams() {
    return myAppParams;
  }

  @NotNull
  public Map<String, String> getEnv() {
    return myEnv;
  }

  public boolean isPassParentEnv() {
    return myPassParentEnv;
  }
}
