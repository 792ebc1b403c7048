// Stand-in for the host IDE's AllIcons: the host's icons by name.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;
import javax.swing.Icon;

public class AllIcons {
  public static class Actions {
    public static final Icon Close = IconLoader.getIcon("/actions/close.png");
  }
  public static class Debugger {
    public static final Icon EvaluateExpression = IconLoader.getIcon("/debugger/evaluateExpression.png");
    public static final Icon Value = IconLoader.getIcon("/debugger/value.png");
  }
  public static class General {
    public static final Icon AutoscrollToSource = IconLoader.getIcon("/general/autoscrollToSource.png");
  }
  public static class Xml {
    public static class Browsers {
      public static final Icon Chrome16 = IconLoader.getIcon("/xml/browsers/chrome16.png");
      public static final Icon Explorer16 = IconLoader.getIcon("/xml/browsers/explorer16.png");
      public static final Icon Firefox16 = IconLoader.getIcon("/xml/browsers/firefox16.png");
      public static final Icon Opera16 = IconLoader.getIcon("/xml/browsers/opera16.png");
      public static final Icon Safari16 = IconLoader.getIcon("/xml/browsers/safari16.png");
      public static final Icon Yandex16 = IconLoader.getIcon("/xml/browsers/yandex16.png");
    }
  }
  public static class Nodes {
    public static final Icon Function = IconLoader.getIcon("/nodes/function.png");
  }
}
