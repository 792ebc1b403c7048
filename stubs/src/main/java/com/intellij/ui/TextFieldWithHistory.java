// Stand-in for the host IDE's TextFieldWithHistory: an editable combo box whose items are the texts used before.
package com.intellij.ui;

import java.util.List;
import javax.swing.*;

public class TextFieldWithHistory extends JComboBox<String> {
  public TextFieldWithHistory() { setEditable(true); }
  public String getText() { return ((JTextField)getEditor().getEditorComponent()).getText(); }
  public void setText(String text) { getEditor().setItem(text); }
  public void setHistory(List<String> history) {
    String text = getText();
    removeAllItems();
    for (String item : history) addItem(item);
    setText(text);
  }
  public void addCurrentTextToHistory() {
    String text = getText();
    if (text.isEmpty() || ((javax.swing.DefaultComboBoxModel<String>)getModel()).getIndexOf(text) >= 0) return;
    insertItemAt(text, 0);
    setText(text);
  }
}
