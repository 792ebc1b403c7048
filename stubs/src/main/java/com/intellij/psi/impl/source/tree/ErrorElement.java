// Stand-in for the host IDE's error element: a composite marking a syntax error, with its message.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.*;

public class ErrorElement extends CompositeElement implements PsiErrorElement {
  private final String myMessage;
  public ErrorElement(String message) { super(TokenType.ERROR_ELEMENT); myMessage = message; setPsi(this); }
  public String getErrorDescription() { return myMessage; }
  public ASTNode getNode() { return this; }
  public String getText() { return getChars().toString(); }
}
