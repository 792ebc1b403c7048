// Stand-in for the host IDE's TreeChangeEvent: the elements of a file's tree whose children changed.
package com.intellij.pom.tree.events;

import com.intellij.lang.ASTNode;
import com.intellij.pom.event.PomChangeSet;

public interface TreeChangeEvent extends PomChangeSet {
  ASTNode getRootElement();
  ASTNode[] getChangedElements();
  TreeChange getChangesByElement(ASTNode element);
}
