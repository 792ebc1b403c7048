// Stand-in for the host IDE's FileContent: the file an indexer is given, as PSI.
package com.intellij.util.indexing;

import com.intellij.psi.PsiFile;

public interface FileContent {
  PsiFile getPsiFile();
}
