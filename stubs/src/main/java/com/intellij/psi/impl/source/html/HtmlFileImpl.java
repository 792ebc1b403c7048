// Stand-in for the host IDE's HtmlFileImpl: the PSI file of an HTML file.
package com.intellij.psi.impl.source.html;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.xml.XmlFile;

public class HtmlFileImpl extends PsiFileBase implements XmlFile {
  public HtmlFileImpl(FileViewProvider viewProvider) { super(viewProvider, HTMLLanguage.INSTANCE); }
}
