// Stand-in for the host IDE's TreeChange: the changed children of one element.
package com.intellij.pom.tree.events;

import com.intellij.lang.ASTNode;

public interface TreeChange {
  ASTNode[] getAffectedChildren();
  ChangeInfo getChangeByChild(ASTNode child);
}
