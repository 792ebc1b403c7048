// Stand-in for the host IDE's CodeStyleAbstractConfigurable: a code style page showing createPanel's panel for the settings copy.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import javax.swing.JComponent;

/**
 * Lacks the IDE's apply, reset and isModified, so panel edits never reach the current settings.
 */
public abstract class CodeStyleAbstractConfigurable {
  private final CodeStyleSettings mySettings;
  private final CodeStyleSettings myCloneSettings;
  private final String myDisplayName;
  private CodeStyleAbstractPanel myPanel;
  public CodeStyleAbstractConfigurable(CodeStyleSettings settings, CodeStyleSettings cloneSettings, String displayName) {
    mySettings = settings;
    myCloneSettings = cloneSettings;
    myDisplayName = displayName;
  }
  protected abstract CodeStyleAbstractPanel createPanel(CodeStyleSettings settings);
  public abstract String getHelpTopic();
  public String getDisplayName() { return myDisplayName; }
  public CodeStyleSettings getCurrentSettings() { return mySettings; }
  public JComponent createComponent() {
    if (myPanel == null) myPanel = createPanel(myCloneSettings);
    return myPanel.getPanel();
  }
}
