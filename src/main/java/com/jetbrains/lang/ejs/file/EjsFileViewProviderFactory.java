/*
 * Ignores the language argument and passes the PSI manager, file and event flag unchanged to a new
 * EjsFileViewProvider on each call.
 */
package com.jetbrains.lang.ejs.file;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

/**
 * Gives every EJS file its EJS view provider.
 */
public class EjsFileViewProviderFactory implements FileViewProviderFactory {
  @Override
  public FileViewProvider createFileViewProvider(VirtualFile file, Language language, PsiManager manager, boolean eventSystemEnabled) {
    return new EjsFileViewProvider(manager, file, eventSystemEnabled);
  }
}
