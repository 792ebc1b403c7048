// Stand-in for the host IDE's PsiTreeUtil: walks of the PSI tree (enclosing element of a class, error elements, all elements).
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.psi.*;
import com.intellij.psi.search.PsiElementProcessor;

public class PsiTreeUtil {
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    if (element == null || element instanceof PsiFile) return null;
    for (PsiElement parent = element.getParent(); parent != null; parent = parent.getParent()) {
      if (aClass.isInstance(parent)) return aClass.cast(parent);
      if (parent instanceof PsiFile) return null;
    }
    return null;
  }
  public static boolean hasErrorElements(PsiElement element) { return hasErrors(element.getNode()); }
  private static boolean hasErrors(ASTNode node) {
    if (node.getElementType() == TokenType.ERROR_ELEMENT) return true;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) if (hasErrors(child)) return true;
    return false;
  }
  @SuppressWarnings("unchecked")
  public static boolean processElements(PsiElement element, PsiElementProcessor processor) {
    if (element == null) return true;
    if (!processor.execute(element)) return false;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!processElements(child, processor)) return false;
    }
    return true;
  }
}
