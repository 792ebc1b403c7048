// Stand-in for the host IDE's PomModel: the PSI model of a project, telling listeners of its changes.
package com.intellij.pom;

import com.intellij.openapi.Disposable;
import com.intellij.pom.event.PomModelListener;

public interface PomModel {
  void addModelListener(PomModelListener listener, Disposable parentDisposable);
}
