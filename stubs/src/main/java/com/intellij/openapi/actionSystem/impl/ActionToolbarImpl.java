// Stand-in for the host IDE's ActionToolbarImpl: a button per primary action (its text if it has no icon), the others in a menu.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.*;
import javax.swing.*;

public class ActionToolbarImpl extends JToolBar {
  public ActionToolbarImpl(DefaultActionGroup group) {
    setFloatable(false);
    DefaultActionGroup secondary = new DefaultActionGroup(null, true);
    for (AnAction a : group.getChildren(null)) {
      if (!group.isPrimary(a)) secondary.add(a);
      else if (a == null) addSeparator();
      else {
        Presentation p = a.getTemplatePresentation();
        AbstractButton button = a instanceof ToggleAction ? new JToggleButton(p.icon, ((ToggleAction)a).isSelected(null)) : new JButton(p.text, p.icon);
        button.setToolTipText(p.description != null ? p.description : p.text);
        button.addActionListener(e -> a.actionPerformed(new AnActionEvent(this)));
        add(button);
      }
    }
    JButton more = new JButton("...");
    more.addActionListener(e -> ActionManager.getInstance().createActionPopupMenu(null, secondary).getComponent().show(more, 0, more.getHeight()));
    add(more);
  }
  public JComponent getComponent() { return this; }
}
