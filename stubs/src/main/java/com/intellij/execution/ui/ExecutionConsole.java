// Stand-in for the host IDE's ExecutionConsole: what a run shows.
package com.intellij.execution.ui;

public interface ExecutionConsole {
  javax.swing.JComponent getComponent();
}
