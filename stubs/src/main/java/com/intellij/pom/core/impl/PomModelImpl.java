// Stand-in for the host IDE's PomModelImpl: fires a tree change event when a committed document reparsed a file.
package com.intellij.pom.core.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.pom.PomModel;
import com.intellij.pom.event.*;
import com.intellij.pom.tree.TreeAspect;
import com.intellij.pom.tree.events.impl.TreeChangeEventImpl;
import com.intellij.psi.impl.source.tree.FileElement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events come only from reparsed calls; the host IDE's model also reports PSI changes made by
 * direct edits in write actions.
 */
public class PomModelImpl implements PomModel {
  private final TreeAspect myTreeAspect = new TreeAspect();
  private final List<PomModelListener> myListeners = new CopyOnWriteArrayList<>();
  public void addModelListener(PomModelListener listener, Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }
  public void reparsed(FileElement oldTree, FileElement newTree) {
    PomModelEvent event = new PomModelEvent(this);
    event.registerChangeSet(myTreeAspect, new TreeChangeEventImpl(myTreeAspect, oldTree, newTree));
    for (PomModelListener listener : myListeners) if (listener.isAspectChangeInteresting(myTreeAspect)) listener.modelChanged(event);
  }
}
