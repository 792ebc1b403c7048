/*
 * Toolbar action that asks the session to save its trace. When the session reports the saved file,
 * it shows a message dialog with that file inserted into the console.trace.saved text.
 */
package com.intellij.javascript.trace.execution.actions;

import com.intellij.javascript.trace.TraceBundle;
import com.intellij.javascript.trace.execution.common.TraceSession;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.JOptionPane;

public class SaveTraceAction extends AnAction {
  private final TraceSession mySession;

  public SaveTraceAction(TraceSession session) {
    super(TraceBundle.message("console.trace.toolbar.save"), null, null);
    mySession = session;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    // The dialog opens only when the session calls the callback, and its null parent gives it no
    // owner frame.
    mySession.saveTrace(file -> JOptionPane.showMessageDialog(null, TraceBundle.message("console.trace.saved", file)));
  }
}
