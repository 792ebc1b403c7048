// Stand-in for the host IDE's RawCommandLineEditor: a parameters field whose button edits them in a dialog with the caption.
package com.intellij.ui;

import java.awt.BorderLayout;
import javax.swing.*;

public class RawCommandLineEditor extends JPanel {
  private final JTextField myTextField = new JTextField();
  private String myDialogCaption = "";
  public RawCommandLineEditor() {
    super(new BorderLayout());
    JButton expand = new JButton("...");
    expand.addActionListener(e -> {
      JTextArea area = new JTextArea(getText(), 5, 40);
      if (JOptionPane.showConfirmDialog(this, new JScrollPane(area), myDialogCaption, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
        setText(area.getText().replace('\n', ' ').trim());
      }
    });
    add(myTextField, BorderLayout.CENTER);
    add(expand, BorderLayout.EAST);
  }
  public void setDialogCaption(String caption) { myDialogCaption = caption; }
  public String getText() { return myTextField.getText(); }
  public void setText(String text) { myTextField.setText(text); }
}
