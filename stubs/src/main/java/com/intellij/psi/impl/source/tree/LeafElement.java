// Stand-in for the host IDE's LeafElement: a token node holding its text.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public abstract class LeafElement extends TreeElement {
  private final CharSequence myText;
  protected LeafElement(IElementType type, CharSequence text) { super(type); myText = text; }
  public CharSequence getChars() { return myText; }
  public int getTextLength() { return myText.length(); }
  public void acceptTree(RecursiveTreeElementVisitor visitor) { visitor.visitLeaf(this); }
}
