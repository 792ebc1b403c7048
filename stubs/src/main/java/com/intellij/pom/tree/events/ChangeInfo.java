// Stand-in for the host IDE's ChangeInfo: how one child of a changed element changed.
package com.intellij.pom.tree.events;

public interface ChangeInfo {
  int ADD = 0;
  int REMOVED = 1;
  int REPLACE = 2;
  int getChangeType();
}
