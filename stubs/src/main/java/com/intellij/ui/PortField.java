// Stand-in for the host IDE's PortField: a spinner of port numbers 0 to 65535.
package com.intellij.ui;

import javax.swing.*;

public class PortField extends JSpinner {
  public PortField(int value) { super(new SpinnerNumberModel(value, 0, 65535, 1)); setEditor(new JSpinner.NumberEditor(this, "#")); }
  public int getNumber() { return ((Number)getValue()).intValue(); }
}
