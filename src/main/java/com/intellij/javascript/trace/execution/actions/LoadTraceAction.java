/*
 * Toolbar action that lets the user pick a trace file, starting the chooser in the JVM's temporary
 * directory. It hands the chosen path to the session's loadTrace and runs the onLoad runnable from
 * the completion callback, ignoring the callback's file argument.
 */
package com.intellij.javascript.trace.execution.actions;

import com.intellij.javascript.trace.TraceBundle;
import com.intellij.javascript.trace.execution.common.TraceSession;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.JFileChooser;

public class LoadTraceAction extends AnAction {
  private final TraceSession mySession;
  private final Runnable myOnLoad;

  public LoadTraceAction(TraceSession session, Runnable onLoad) {
    super(TraceBundle.message("console.trace.toolbar.load"), null, null);
    mySession = session;
    myOnLoad = onLoad;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    JFileChooser chooser = new JFileChooser(System.getProperty("java.io.tmpdir"));
    // Cancelling or closing the dialog loads nothing, and the null parent gives the dialog no
    // owner frame.
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      mySession.loadTrace(chooser.getSelectedFile().getPath(), file -> myOnLoad.run());
    }
  }
}
