// Stand-in for the host IDE's PomModelEvent: the change sets of one model change, by aspect.
package com.intellij.pom.event;

import com.intellij.pom.*;
import java.util.*;

public class PomModelEvent extends EventObject {
  private final Map<PomModelAspect, PomChangeSet> myChangeSets = new LinkedHashMap<>();
  public PomModelEvent(PomModel source) { super(source); }
  public void registerChangeSet(PomModelAspect aspect, PomChangeSet changeSet) { myChangeSets.put(aspect, changeSet); }
  public Set<PomModelAspect> getChangedAspects() { return myChangeSets.keySet(); }
  public PomChangeSet getChangeSet(PomModelAspect aspect) { return myChangeSets.get(aspect); }
}
