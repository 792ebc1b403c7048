// Stand-in for the host IDE's FormBuilder: a panel of rows, each a label and its component.
package com.intellij.util.ui;

import java.awt.*;
import javax.swing.*;

public class FormBuilder {
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private int myRow;
  public static FormBuilder createFormBuilder() { return new FormBuilder(); }
  public FormBuilder addLabeledComponent(String labelText, JComponent component) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = myRow++;
    c.insets = new Insets(2, 4, 2, 4);
    c.anchor = GridBagConstraints.WEST;
    myPanel.add(new JLabel(labelText), c);
    c.gridx = 1;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    myPanel.add(component, c);
    return this;
  }
  public JPanel getPanel() { return myPanel; }
}
