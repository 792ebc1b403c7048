// Stand-in for the host IDE's CodeStyleAbstractPanel: the Swing panel of a code style page.
package com.intellij.application.options;

import javax.swing.JComponent;

public abstract class CodeStyleAbstractPanel {
  public abstract JComponent getPanel();
}
