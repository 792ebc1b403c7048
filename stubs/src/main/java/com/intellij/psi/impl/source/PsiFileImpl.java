// Stand-in for the host IDE's PsiFileImpl: a file whose tree is parsed on demand by its content element type.
package com.intellij.psi.impl.source;

import com.intellij.lang.*;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.tree.*;

public abstract class PsiFileImpl implements PsiFile {
  private final IElementType myElementType;
  private IElementType myContentElementType;
  private final FileViewProvider myViewProvider;
  private FileElement myTree;
  protected PsiFileImpl(IElementType elementType, IElementType contentElementType, FileViewProvider provider) {
    myElementType = elementType;
    myContentElementType = contentElementType;
    myViewProvider = provider;
  }
  public void setContentElementType(IElementType contentElementType) { myContentElementType = contentElementType; myTree = null; }
  public Language getLanguage() { return myElementType.getLanguage(); }
  public FileViewProvider getViewProvider() { return myViewProvider; }
  public synchronized FileElement getTreeElement() { return myTree; }
  public synchronized void clearTree() {
    if (myTree != null) myTree.setPsiFile(null);
    myTree = null;
  }
  public synchronized ASTNode getNode() {
    if (myTree == null) {
      myTree = ((IFileElementType)myContentElementType).parse(myViewProvider.getContents(), this);
      myTree.setPsiFile(this);
    }
    return myTree;
  }
  public String toString() { return getClass().getSimpleName() + ":" + getName(); }
}
