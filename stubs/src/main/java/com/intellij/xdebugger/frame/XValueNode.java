// Stand-in for the host IDE's XValueNode: a tree node: icon, text, expandable, children.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import java.util.List;
import javax.swing.Icon;

public interface XValueNode {
  void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren);
  void addChildren(List<XValue> children);
}
