// Stand-in for the host IDE's TreeChangeEventImpl: keeps a reparsed tree's unchanged old nodes (their PSI stays valid), records the new ones as changes.
package com.intellij.pom.tree.events.impl;

import com.intellij.lang.ASTNode;
import com.intellij.pom.PomModelAspect;
import com.intellij.pom.tree.events.*;
import com.intellij.psi.impl.source.tree.*;
import java.util.*;

public class TreeChangeEventImpl implements TreeChangeEvent {
  private final FileElement myRoot;
  private final Map<ASTNode, Map<ASTNode, Integer>> myChanges = new LinkedHashMap<>();
  /**
   * Unlike the host IDE's event, which only records changes, this edits both trees: after the
   * diff, oldRoot's merged children move under newRoot, leaving oldRoot empty.
   */
  public TreeChangeEventImpl(PomModelAspect aspect, FileElement oldRoot, FileElement newRoot) {
    myRoot = newRoot;
    merge(oldRoot, newRoot);
    for (TreeElement child; (child = newRoot.getFirstChildNode()) != null; ) newRoot.rawRemoveChild(child);
    for (TreeElement child; (child = oldRoot.getFirstChildNode()) != null; ) {
      oldRoot.rawRemoveChild(child);
      newRoot.rawAddChildren(child);
    }
    Map<ASTNode, Integer> rootChanges = myChanges.remove(oldRoot);
    if (rootChanges != null) myChanges.put(newRoot, rootChanges);
  }
  private void merge(CompositeElement target, CompositeElement source) {
    List<TreeElement> old = children(target), current = children(source);
    int prefix = 0, suffix = 0;
    while (prefix < old.size() && prefix < current.size() && same(old.get(prefix), current.get(prefix))) prefix++;
    while (suffix < old.size() - prefix && suffix < current.size() - prefix &&
           same(old.get(old.size() - 1 - suffix), current.get(current.size() - 1 - suffix))) {
      suffix++;
    }
    // Children match by type and text from both ends: old [a,b,c] and new [a,x,c] replace b by x,
    // or recurse if both are composites of one type.
    List<TreeElement> removed = old.subList(prefix, old.size() - suffix), added = current.subList(prefix, current.size() - suffix);
    if (removed.isEmpty() && added.isEmpty()) return;
    if (removed.size() == 1 && added.size() == 1 && removed.get(0) instanceof CompositeElement && !(removed.get(0) instanceof ErrorElement) &&
        added.get(0) instanceof CompositeElement && removed.get(0).getElementType() == added.get(0).getElementType()) {
      merge((CompositeElement)removed.get(0), (CompositeElement)added.get(0));
      return;
    }
    TreeElement anchor = suffix == 0 ? null : old.get(old.size() - suffix);
    Map<ASTNode, Integer> changes = myChanges.computeIfAbsent(target, k -> new LinkedHashMap<>());
    for (TreeElement child : removed) {
      target.rawRemoveChild(child);
      if (added.isEmpty()) changes.put(child, ChangeInfo.REMOVED);
    }
    for (TreeElement child : added) {
      source.rawRemoveChild(child);
      if (anchor == null) target.rawAddChildren(child); else target.rawInsertBefore(child, anchor);
      changes.put(child, removed.isEmpty() ? ChangeInfo.ADD : ChangeInfo.REPLACE);
    }
  }
  private static List<TreeElement> children(CompositeElement parent) {
    List<TreeElement> children = new ArrayList<>();
    for (TreeElement child = parent.getFirstChildNode(); child != null; child = child.getTreeNext()) children.add(child);
    return children;
  }
  private static boolean same(TreeElement a, TreeElement b) {
    return a.getElementType() == b.getElementType() && a.getTextLength() == b.getTextLength() && a.getText().equals(b.getText());
  }
  public ASTNode getRootElement() { return myRoot; }
  public ASTNode[] getChangedElements() { return myChanges.keySet().toArray(new ASTNode[0]); }
  public TreeChange getChangesByElement(ASTNode element) {
    Map<ASTNode, Integer> changes = myChanges.get(element);
    return new TreeChange() {
      public ASTNode[] getAffectedChildren() { return changes.keySet().toArray(new ASTNode[0]); }
      public ChangeInfo getChangeByChild(ASTNode child) { return changes.get(child)::intValue; }
    };
  }
}
