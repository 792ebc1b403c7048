// Stand-in for the host IDE's IElementType: a node type with a debug name and a language.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IElementType {
  private final String myDebugName;
  private final Language myLanguage;
  public IElementType(String debugName, Language language) { myDebugName = debugName; myLanguage = language == null ? Language.ANY : language; }
  public Language getLanguage() { return myLanguage; }
  public String toString() { return myDebugName; }
}
