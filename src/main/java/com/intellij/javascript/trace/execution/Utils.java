/*
 * Static helpers for the trace views: shortening script URLs to display names, formatting
 * execution times, locating server scripts relative to where this class was loaded from, and
 * choosing an icon for an agent string. Name shortening is layered: getShortFileName first strips
 * path and query through getShortFileNameWithExtension with no length limit, then removes the
 * script suffix and truncates.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.icons.AllIcons;
import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;

import icons.SpyJSIcons;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Utils {
  /**
   * Up to four fraction digits with HALF_UP rounding and no trailing zeros, e.g. 1.23456 gives
   * "1.2346" and 2.0 gives "2".
   */
  private static final DecimalFormat TIME_FORMAT = new DecimalFormat("#.####");

  static {
    TIME_FORMAT.setRoundingMode(RoundingMode.HALF_UP);
  }

  public static String getShortFileName(String url) {
    return getShortFileName(url, 50);
  }

  private static String getShortFileNameWithExtension(String url, int max) {
    if (StringUtil.isEmpty(url)) {
      return url;
    }

    int sepIndex = Math.max(url.lastIndexOf("/"), url.lastIndexOf("\\"));
    String shortName = url.substring(sepIndex + 1);
    url = shortName.isEmpty() ? url : shortName;

    int end = url.lastIndexOf("?");
    // A '?' at index 0 is not treated as a query start; otherwise "app.min.js?v=3" becomes
    // "app.min.js".
    if (end > 0) {
      shortName = url.substring(0, end);
      url = shortName.isEmpty() ? url : shortName;
    }

    if (max > 0) {
      // A max of 0 or less disables truncation; otherwise StringUtil.first cuts to max characters
      // and, with the true flag, appends an ellipsis.
      return StringUtil.first(url, max, true);
    }

    return url;
  }

  public static String getShortFileNameWithExtension(String url) {
    return getShortFileNameWithExtension(url, 35);
  }

  public static String getShortFileName(String url, int max) {
    url = getShortFileNameWithExtension(url, 0);

    // ".min.js" is stripped before ".js", so "app.min.js" becomes "app" rather than "app.min";
    // requiring end > 0 leaves a name that is only the suffix intact.
    int end = url.lastIndexOf(".min.js");
    if (end > 0) {
      String shortName = url.substring(0, end);
      url = shortName.isEmpty() ? url : shortName;
    }

    end = url.lastIndexOf(".js");
    if (end > 0) {
      String shortName = url.substring(0, end);
      url = shortName.isEmpty() ? url : shortName;
    }

    if (max > 0) {
      return StringUtil.first(url, max, true);
    }
    return url;
  }

  public static String getServerScriptPath(String scriptFileName, boolean useDist) {
    if (useDist) {
      final String jarPath = PathUtil.getJarPathForClass(Utils.class);
      final File jarFile = new File(jarPath);
      // A jar location means a packaged build: the jar must exist as a file and the server
      // directory sits two levels above it, whereas a directory location has server directly
      // beneath it.
      if (jarPath.endsWith(".jar")) {
        if (!jarFile.isFile()) {
          throw new RuntimeException("jar file cannot be null");
        }
        File pluginBaseDir = jarFile.getParentFile().getParentFile();
        return new File(pluginBaseDir, "server/" + scriptFileName).getPath();
      }
      else {
        return new File(jarPath, "server/" + scriptFileName).getPath();
      }
    }
    else {
      final String jarPath = PathUtil.getJarPathForClass(Utils.class);
      final File jarFile = new File(jarPath);
      // Outside dist mode the root is four levels above the class location, and the script is
      // resolved under plugins/spy-js/server there.
      final File rootDir = jarFile.getParentFile().getParentFile().getParentFile().getParentFile();
      return new File(rootDir, "plugins/spy-js/server/" + scriptFileName).getPath();
    }
  }

  public static String formatExecutionTime(double time) {
    return TIME_FORMAT.format(time);
  }

  @Nullable
  public static BrowserFamily getBrowserFamily(@NotNull final String agent) {
    // Prefix matching on the agent string; an agent matching none of these prefixes yields null.
    if (agent.startsWith("Chrome")) {
      return BrowserFamily.CHROME;
    }
    else if (agent.startsWith("Safari") || agent.startsWith("Mobile Safari")) {
      return BrowserFamily.SAFARI;
    }
    else if (agent.startsWith("Opera")) {
      return BrowserFamily.OPERA;
    }
    else if (agent.startsWith("Firefox")) {
      return BrowserFamily.FIREFOX;
    }
    else if (agent.startsWith("IE")) {
      return BrowserFamily.EXPLORER;
    }
    return null;
  }

  @NotNull
  private static Icon getBrowserIcon(@Nullable final BrowserFamily browserFamily, @NotNull final String agent) {
    Icon icon;
    if (browserFamily != null) {
      icon = browserFamily.getIcon();
    }
    else if (agent.startsWith("Yandex")) {
      icon = AllIcons.Xml.Browsers.Yandex16;
    }
    else {
      icon = SpyJSIcons.CommonBrowser;
    }
    return icon;
  }

  @NotNull
  public static Icon getAgentIcon(@NotNull final String agent) {
    // Node.js is recognised only by the exact string "node.js" and is checked before any browser
    // family.
    if (isNodeJsAgent(agent)) {
      return SpyJSIcons.Nodejs16x16;
    }

    BrowserFamily browserFamily = getBrowserFamily(agent);
    return getBrowserIcon(browserFamily, agent);
  }

  public static boolean isNodeJsAgent(@NotNull final String agent) {
    return agent.equals("node.js");
  }
}
