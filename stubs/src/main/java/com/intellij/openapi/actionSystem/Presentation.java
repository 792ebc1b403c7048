// Stand-in for the host IDE's Presentation: an action's text, description and icon.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public class Presentation {
  public String text, description;
  public Icon icon;
  public void setDescription(String description) { this.description = description; }
}
