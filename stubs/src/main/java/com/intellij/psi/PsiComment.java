// Stand-in for the host IDE's PsiComment: a comment leaf.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
