// Stand-in for the host IDE's PomChangeSet: the changes of one aspect.
package com.intellij.pom.event;

import com.intellij.pom.PomModelAspect;

public interface PomChangeSet {
  PomModelAspect getAspect();
}
