// Stand-in for the host IDE's SettingsEditor: a form made once, filled from settings and written back to them.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> {
  private JComponent myEditorComponent;
  protected abstract void resetEditorFrom(Settings s);
  protected abstract void applyEditorTo(Settings s) throws ConfigurationException;
  protected abstract JComponent createEditor();
  public JComponent getComponent() {
    if (myEditorComponent == null) myEditorComponent = createEditor();
    return myEditorComponent;
  }
  public void resetFrom(Settings s) { resetEditorFrom(s); }
  public void applyTo(Settings s) throws ConfigurationException { applyEditorTo(s); }
}
