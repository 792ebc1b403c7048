// Stand-in for the host IDE's LookupManager: a project's active lookup; its listeners hear the property "activeLookup".
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.*;
import java.beans.*;

public class LookupManager {
  private static final Key<LookupManager> KEY = Key.create("LookupManager");
  private final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);
  private Lookup myActiveLookup;
  public static LookupManager getInstance(Project project) { return KEY.getOrCreate(project, LookupManager::new); }
  public void addPropertyChangeListener(PropertyChangeListener listener, Disposable parentDisposable) {
    mySupport.addPropertyChangeListener(listener);
    Disposer.register(parentDisposable, () -> mySupport.removePropertyChangeListener(listener));
  }
  public void setActiveLookup(Lookup lookup) {
    Lookup old = myActiveLookup;
    myActiveLookup = lookup;
    mySupport.firePropertyChange("activeLookup", old, lookup);
  }
}
