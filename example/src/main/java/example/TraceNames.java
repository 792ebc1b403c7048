package example;

import com.intellij.ide.browsers.BrowserFamily;
import com.intellij.javascript.trace.execution.NodeModuleUtils;
import com.intellij.javascript.trace.execution.Utils;
import com.intellij.javascript.trace.execution.common.FileColor;
import com.intellij.util.ui.ColorIcon;

import java.awt.Color;

/**
 * trace-names: for each URL its short names, node module and colour swatch (files of one module
 * share a colour), then execution times, the browser family and icon of a few agents, and where the
 * trace server script lies.
 */
public class TraceNames {
  public static void run(String[] args) {
    for (String url : args) {
      Color color = ((ColorIcon)FileColor.getIcon(url)).getIconColor();
      System.out.println(url);
      System.out.println("  short name: " + Utils.getShortFileName(url) + ", with extension: " + Utils.getShortFileNameWithExtension(url)
                         + ", at most 15: " + Utils.getShortFileName(url, 15));
      System.out.println("  module: '" + NodeModuleUtils.getModule(url) + "', colour: "
                         + String.format("#%06x", color.getRGB() & 0xffffff));
    }
    for (double time : new double[]{1.23456, 2.50, 1000, 0.00004}) {
      System.out.println("time " + time + " -> " + Utils.formatExecutionTime(time));
    }
    for (String agent : new String[]{"Chrome 40.0", "Mobile Safari 8.0", "Firefox 35", "IE 11", "Opera 27", "Yandex 14", "node.js", "Node.js", "Lynx 2.8"}) {
      BrowserFamily family = Utils.getBrowserFamily(agent);
      System.out.println("agent " + agent + ": family " + family + ", icon " + Utils.getAgentIcon(agent) + ", node " + Utils.isNodeJsAgent(agent));
    }
    System.out.println("server script: " + Utils.getServerScriptPath("spyNode.js", true));
  }
}
