// Stand-in for the host IDE's TabbedLanguageCodeStylePanel: a language's code style page as the tabs initTabs adds.
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import javax.swing.*;

public abstract class TabbedLanguageCodeStylePanel extends CodeStyleAbstractPanel {
  private final CodeStyleSettings mySettings;
  private JTabbedPane myTabbedPane;
  protected TabbedLanguageCodeStylePanel(Language language, CodeStyleSettings currentSettings, CodeStyleSettings settings) { mySettings = settings; }
  protected abstract void initTabs(CodeStyleSettings settings);
  /**
   * Adds an empty panel, where the IDE adds the language's real spaces settings page.
   */
  protected void addSpacesTab(CodeStyleSettings settings) { myTabbedPane.addTab("Spaces", new JPanel()); }
  public JComponent getPanel() {
    if (myTabbedPane == null) {
      myTabbedPane = new JTabbedPane();
      initTabs(mySettings);
    }
    return myTabbedPane;
  }
}
