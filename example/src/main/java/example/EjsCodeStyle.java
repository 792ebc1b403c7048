/*
 * Builds the EJS code style page from two fresh settings objects. On the Swing thread it prints
 * the page's name, help topic and tab titles, then shows the tabs in a window.
 */
package example;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.jetbrains.lang.ejs.formatter.settings.EjsCodeStyleConfigurable;
import javax.swing.*;

public class EjsCodeStyle {
  public static void run(String[] args) throws Exception {
    EjsCodeStyleConfigurable page = new EjsCodeStyleConfigurable(new CodeStyleSettings(), new CodeStyleSettings());
    SwingUtilities.invokeAndWait(() -> {
      JTabbedPane tabs = (JTabbedPane)page.createComponent();
      String titles = "";
      for (int i = 0; i < tabs.getTabCount(); i++) titles += " " + tabs.getTitleAt(i);
      Main.p(page.getDisplayName() + " (help " + page.getHelpTopic() + "), tabs:" + titles);
      JFrame frame = new JFrame("Code Style: " + page.getDisplayName());
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.add(tabs);
      frame.setSize(480, 320);
      frame.setVisible(true);
      // A seconds count in args[0] starts a Swing timer that disposes the window, e.g. 5 gives a
      // 5000 ms delay, and without it the window stays until closed.
      if (args.length > 0) new Timer(Integer.parseInt(args[0]) * 1000, e -> frame.dispose()).start();
    });
  }
}
