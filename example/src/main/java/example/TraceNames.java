/*
 * For each URL argument, prints the short names, the node module and the file colour that the
 * trace utilities give it. Then it prints formatted sample times, the browser family, icon and
 * Node.js check for sample agent strings, and a server script path.
 */
package example;

import com.intellij.javascript.trace.execution.*;
import com.intellij.javascript.trace.execution.common.FileColor;
import com.intellij.util.ui.ColorIcon;

public class TraceNames {
  public static void run(String[] args) {
    for (String url : args) {
      Main.p(url + "\n  short name " + Utils.getShortFileName(url) + ", with extension " + Utils.getShortFileNameWithExtension(url) + ", at most 15 "
             + Utils.getShortFileName(url, 15) + ", module '" + NodeModuleUtils.getModule(url) + "', colour "
             + String.format("#%06x", ((ColorIcon)FileColor.getIcon(url)).getIconColor().getRGB() & 0xffffff));
    }
    for (double time : new double[]{1.23456, 2.50, 1000, 0.00004}) Main.p("time " + time + " -> " + Utils.formatExecutionTime(time));
    for (String agent : new String[]{"Chrome 40.0", "Mobile Safari 8.0", "Firefox 35", "IE 11", "Opera 27", "Yandex 14", "node.js", "Node.js", "Lynx 2.8"}) {
      Main.p("agent " + agent + ": " + Utils.getBrowserFamily(agent) + ", icon " + Utils.getAgentIcon(agent) + ", node " + Utils.isNodeJsAgent(agent));
    }
    Main.p("server script: " + Utils.getServerScriptPath("spyNode.js", true));
  }
}
