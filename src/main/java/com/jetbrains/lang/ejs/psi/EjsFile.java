/*
 * The PSI file of an EJS template, attached to EjsLanguage within the given view provider.
 */
package com.jetbrains.lang.ejs.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;
import com.jetbrains.lang.ejs.EjsLanguage;

public class EjsFile extends PsiFileBase {
  public EjsFile(FileViewProvider viewProvider) {
    super(viewProvider, EjsLanguage.INSTANCE);
  }
}
