// Stand-in for the host IDE's CssFile: the PSI file of a stylesheet.
package com.intellij.psi.css;

import com.intellij.psi.PsiFile;

public interface CssFile extends PsiFile {
}
