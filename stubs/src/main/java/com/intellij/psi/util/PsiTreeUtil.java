// Stand-in for the host IDE's PsiTreeUtil: walks of the PSI tree.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;

public class PsiTreeUtil {
  /** The nearest strict ancestor of the class, not looking past the file. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement e = element == null ? null : element.getParent(); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** Whether the element is or holds an error element of its parser. */
  public static boolean hasErrorElements(PsiElement element) {
    return hasErrorElements(element.getNode());
  }

  private static boolean hasErrorElements(ASTNode node) {
    if (node.getElementType() == TokenType.ERROR_ELEMENT) return true;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (hasErrorElements(child)) return true;
    }
    return false;
  }
}
