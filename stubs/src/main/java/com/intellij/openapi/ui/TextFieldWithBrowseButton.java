// Stand-in for the host IDE's TextFieldWithBrowseButton: a text field with a browse button.
package com.intellij.openapi.ui;

import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends ComponentWithBrowseButton<JTextField> {
  public TextFieldWithBrowseButton() { this(new JTextField()); }
  public TextFieldWithBrowseButton(JTextField field) { super(field); }
  public JTextField getTextField() { return getChildComponent(); }
  public String getText() { return getTextField().getText(); }
  public void setText(String text) { getTextField().setText(text); }
}
