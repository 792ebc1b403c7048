// Stand-in for the host IDE's TreeUtil: the nearest ancestor node of a type.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

public class TreeUtil {
  public static ASTNode findParent(ASTNode node, IElementType type) {
    for (ASTNode parent = node.getTreeParent(); parent != null; parent = parent.getTreeParent()) if (parent.getElementType() == type) return parent;
    return null;
  }
}
