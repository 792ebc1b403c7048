// Stand-in for the host IDE's Factory: makes tree nodes.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;

public class Factory {
  public static LeafElement createSingleLeafElement(IElementType type, CharSequence buffer, int startOffset, int endOffset,
                                                    Object table, PsiManager manager) {
    // This stub ignores table and manager and always returns a plain LeafPsiElement with no
    // parent, while the platform places the leaf in a holder element.
    return new LeafPsiElement(type, buffer.subSequence(startOffset, endOffset));
  }
}
