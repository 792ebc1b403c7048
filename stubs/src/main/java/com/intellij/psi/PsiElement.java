// Stand-in for the host IDE's PsiElement: a node of a parsed file.
package com.intellij.psi;

public interface PsiElement {
}
