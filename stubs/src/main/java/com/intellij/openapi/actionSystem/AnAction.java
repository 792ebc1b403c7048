// Stand-in for the host IDE's AnAction: a user action with its presentation.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public abstract class AnAction {
  private final Presentation myPresentation = new Presentation();
  protected AnAction(String text, String description, Icon icon) {
    myPresentation.text = text;
    myPresentation.description = description;
    myPresentation.icon = icon;
  }
  public final Presentation getTemplatePresentation() { return myPresentation; }
  public abstract void actionPerformed(AnActionEvent e);
}
