// Stand-in for the host IDE's Disposer: a tree of disposables; disposing one disposes its children first.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;
import java.util.*;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<>();
  public static Disposable newDisposable() { return () -> { }; }
  /**
   * A parent that was already disposed is not checked here; the real Disposer throws.
   */
  public static synchronized void register(Disposable parent, Disposable child) {
    ourChildren.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
  }
  public static void dispose(Disposable disposable) {
    List<Disposable> children;
    synchronized (Disposer.class) {
      children = ourChildren.remove(disposable);
      for (List<Disposable> siblings : ourChildren.values()) siblings.remove(disposable);
    }
    for (int i = children == null ? -1 : children.size() - 1; i >= 0; i--) dispose(children.get(i));
    disposable.dispose();
  }
}
