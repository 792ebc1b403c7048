// Stand-in for the host IDE's OccurenceNavigator: goes to the next or previous occurrence.
package com.intellij.ide;

public interface OccurenceNavigator {
  void goNextOccurence();
  void goPreviousOccurence();
}
