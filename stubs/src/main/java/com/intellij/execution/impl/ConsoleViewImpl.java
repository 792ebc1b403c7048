// Stand-in for the host IDE's ConsoleViewImpl: a text area taking the attached processes' output.
package com.intellij.execution.impl;

import com.intellij.execution.process.*;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import javax.swing.*;

public class ConsoleViewImpl extends JScrollPane implements ConsoleView {
  private final JTextArea myText = new JTextArea();
  public ConsoleViewImpl(Project project, boolean viewer) { setViewportView(myText); myText.setEditable(!viewer); }
  public void clear() { SwingUtilities.invokeLater(() -> myText.setText("")); }
  public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessListener() {
      // The output type is ignored, so stderr text looks the same as stdout, unlike the IDE's
      // console, which colors stderr differently.
      public void onTextAvailable(ProcessEvent event, Key outputType) { SwingUtilities.invokeLater(() -> myText.append(event.getText())); }
    });
  }
  public JComponent getComponent() { return this; }
}
