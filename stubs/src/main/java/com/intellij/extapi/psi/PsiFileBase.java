// Stand-in for the host IDE's PsiFileBase: a file of one language, parsed with that language's parser definition.
package com.intellij.extapi.psi;

import com.intellij.lang.*;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.tree.IFileElementType;

public abstract class PsiFileBase extends PsiFileImpl {
  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    this(viewProvider, LanguageParserDefinitions.INSTANCE.forLanguage(language).getFileNodeType());
  }
  private PsiFileBase(FileViewProvider viewProvider, IFileElementType type) { super(type, type, viewProvider); }
}
