/*
 * Converts trace Node run settings to and from attributes on an XML element, so writeToXml and
 * readFromXml form a round trip over the same attribute names. Paths and parameters are written
 * with forward slashes and turned back into platform separators on read, while environment
 * variables go through the platform's environment component. Missing attributes read back as empty
 * strings, false, or the default proxy port.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.execution.configuration.EnvironmentVariablesComponent;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceNodeSettingsSerializationUtil {
  /**
   * Attribute names shared by both directions; renaming one stops settings saved under the old
   * name from being read back.
   */
  private static final String CONFIG = "config";
  private static final String PROXY_PORT = "proxy-port";
  private static final String NODE = "node";
  private static final String NODE_PARAMS = "node-params";
  private static final String APP_PARAMS = "app-params";
  private static final String APP = "app";
  private static final String WORKING_DIR = "working-dir";
  private static final String PASS_PARENT_ENV = "pass-parent-env";

  private TraceNodeSettingsSerializationUtil() {
  }

  public static TraceNodeRunConfigurationSettings readFromXml(@NotNull Element element) {
    // Each absent string attribute becomes an empty string before separator conversion, so the
    // settings object never receives null paths.
    String nodePath = FileUtil.toSystemDependentName(StringUtil.notNullize(getAttrValue(element, NODE)));
    String configPath = FileUtil.toSystemDependentName(StringUtil.notNullize(getAttrValue(element, CONFIG)));
    // Kept as a possibly null string so absence can be told apart from a value; a present but
    // non-numeric value makes Integer.parseInt throw NumberFormatException.
    String proxyPortAttrValue = getAttrValue(element, PROXY_PORT);
    // fall back to the default proxy port when the attribute is absent
    int proxyPort = proxyPortAttrValue == null ? TraceNodeConfiguration.DEFAULT_TRACE_SERVER_PORT : Integer.parseInt(proxyPortAttrValue);

    Map<String, String> env = ContainerUtil.newHashMap();
    EnvironmentVariablesComponent.readExternal(element, env);

    String nodeParams = FileUtil.toSystemDependentName(StringUtil.notNullize(getAttrValue(element, NODE_PARAMS)));
    String appParams = FileUtil.toSystemDependentName(StringUtil.notNullize(getAttrValue(element, APP_PARAMS)));
    String appPath = FileUtil.toSystemDependentName(StringUtil.notNullize(getAttrValue(element, APP)));
    String workingDirPath = FileUtil.toSystemDependentName(StringUtil.notNullize(getAttrValue(element, WORKING_DIR)));
    // Boolean.parseBoolean yields true only for "true" in any letter case, so an absent attribute
    // or any other text gives false.
    boolean passParentEnv = Boolean.parseBoolean(StringUtil.notNullize(getAttrValue(element, PASS_PARENT_ENV), "false"));
    return new TraceNodeRunConfigurationSettings(proxyPort, configPath, nodePath, nodeParams, workingDirPath, appPath, appParams, env,
                                                 passParentEnv);
  }

  @Nullable
  private static String getAttrValue(Element element, String attrKey) {
    // Returns null rather than an empty string when the attribute is missing, which readFromXml
    // relies on to pick the default proxy port.
    Attribute attribute = element.getAttribute(attrKey);
    return attribute != null ? attribute.getValue() : null;
  }

  public static void writeToXml(@NotNull Element element, @NotNull TraceNodeRunConfigurationSettings settings) {
    element.setAttribute(CONFIG, FileUtil.toSystemIndependentName(settings.getConfigPath()));
    element.setAttribute(NODE, FileUtil.toSystemIndependentName(settings.getNodePath()));
    element.setAttribute(NODE_PARAMS, FileUtil.toSystemIndependentName(settings.getNodeParams()));
    element.setAttribute(APP, FileUtil.toSystemIndependentName(settings.getAppPath()));
    element.setAttribute(APP_PARAMS, FileUtil.toSystemIndependentName(settings.getAppParams()));
    element.setAttribute(WORKING_DIR, FileUtil.toSystemIndependentName(settings.getWorkingDir()));
    // The port is stored as its decimal text, e.g. 8080 becomes "8080", which readFromXml parses
    // back with Integer.parseInt.
    element.setAttribute(PROXY_PORT, String.valueOf(settings.getProxyPort()));

    EnvironmentVariablesComponent.writeExternal(element, settings.getEnv());
    element.setAttribute(PASS_PARENT_ENV, String.valueOf(settings.isPassParentEnv()));

  }
}
