// Stand-in for the host IDE's XmlFile: a file of markup (here HTML) whose children are its top-level tags and text.
package com.intellij.psi.xml;

import com.intellij.psi.PsiFile;

public interface XmlFile extends PsiFile {
}
