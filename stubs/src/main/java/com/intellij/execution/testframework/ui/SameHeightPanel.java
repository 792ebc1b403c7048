// Stand-in for the host IDE's SameHeightPanel: a panel holding a component, as high as another.
package com.intellij.execution.testframework.ui;

import java.awt.*;
import javax.swing.*;

public class SameHeightPanel {
  public static JPanel wrap(JComponent component, JComponent sameHeightAs) {
    JPanel panel = new JPanel(new BorderLayout()) {
      public Dimension getPreferredSize() { return new Dimension(super.getPreferredSize().width, sameHeightAs.getPreferredSize().height); }
    };
    panel.add(component);
    return panel;
  }
}
