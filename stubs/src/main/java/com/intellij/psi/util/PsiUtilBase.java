// Stand-in for the host IDE's PsiUtilBase: the file behind a PSI file.
package com.intellij.psi.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;

public class PsiUtilBase {
  public static VirtualFile asVirtualFile(PsiElement element) { return element instanceof PsiFile ? ((PsiFile)element).getVirtualFile() : null; }
}
