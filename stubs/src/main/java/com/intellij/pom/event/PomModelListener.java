// Stand-in for the host IDE's PomModelListener: told of model changes of the aspects it cares for.
package com.intellij.pom.event;

import com.intellij.pom.PomModelAspect;

public interface PomModelListener {
  void modelChanged(PomModelEvent event);
  boolean isAspectChangeInteresting(PomModelAspect aspect);
}
