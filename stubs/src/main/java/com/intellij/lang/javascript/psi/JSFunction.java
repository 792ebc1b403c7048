// Stand-in for the host IDE's JSFunction: a JavaScript function, from its name or parameters to the end of its body.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSFunction extends PsiElement {
}
