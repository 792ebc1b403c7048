// Stand-in for the host IDE's ComponentWithBrowseButton: a panel holding a component and a browse button after it.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import javax.swing.*;

public class ComponentWithBrowseButton<Comp extends JComponent> extends JPanel {
  private final Comp myComponent;
  private final JButton myBrowseButton = new JButton("...");
  public ComponentWithBrowseButton(Comp component) {
    super(new BorderLayout());
    myComponent = component;
    add(component, BorderLayout.CENTER);
    add(myBrowseButton, BorderLayout.EAST);
  }
  public Comp getChildComponent() { return myComponent; }
  public void addActionListener(ActionListener listener) { myBrowseButton.addActionListener(listener); }
}
