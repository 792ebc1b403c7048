// Stand-in for the host IDE's EnvironmentVariablesComponent: a "NAME=value;..." field and a pass-parent box, saved as <envs>.
package com.intellij.execution.configuration;

import java.awt.BorderLayout;
import java.util.*;
import javax.swing.*;
import org.jdom.Element;

/**
 * The IDE component is a labeled field whose button opens a table of variables; this stub has a
 * bare text field and a checkbox.
 */
public class EnvironmentVariablesComponent extends JPanel {
  private final JLabel myLabel = new JLabel("Environment variables:");
  private final JTextField myField = new JTextField();
  private final JCheckBox myPassParentEnvs = new JCheckBox("Include parent environment variables", true);
  public EnvironmentVariablesComponent() {
    super(new BorderLayout());
    add(myLabel, BorderLayout.WEST);
    add(myField, BorderLayout.CENTER);
    add(myPassParentEnvs, BorderLayout.SOUTH);
  }
  public JLabel getLabel() { return myLabel; }
  public Map<String, String> getEnvs() {
    Map<String, String> envs = new LinkedHashMap<>();
    for (String pair : myField.getText().split(";")) {
      int eq = pair.indexOf('=');
      if (eq > 0) envs.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
    }
    return envs;
  }
  public void setEnvs(Map<String, String> envs) {
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, String> env : envs.entrySet()) {
      text.append(text.length() == 0 ? "" : ";").append(env.getKey()).append('=').append(env.getValue());
    }
    myField.setText(text.toString());
  }
  public boolean isPassParentEnvs() { return myPassParentEnvs.isSelected(); }
  public void setPassParentEnvs(boolean passParentEnvs) { myPassParentEnvs.setSelected(passParentEnvs); }
  public static void readExternal(Element element, Map<String, String> envs) {
    Element envsElement = element.getChild("envs");
    if (envsElement == null) return;
    for (Object env : envsElement.getChildren("env")) envs.put(((Element)env).getAttributeValue("name"), ((Element)env).getAttributeValue("value"));
  }
  public static void writeExternal(Element element, Map<String, String> envs) {
    Element envsElement = new Element("envs");
    for (Map.Entry<String, String> env : envs.entrySet()) {
      envsElement.addContent(new Element("env").setAttribute("name", env.getKey()).setAttribute("value", env.getValue()));
    }
    element.addContent(envsElement);
  }
}
