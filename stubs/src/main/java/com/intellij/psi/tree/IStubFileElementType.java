// Stand-in for the host IDE's IStubFileElementType: a file root type (no stubs are built here).
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IStubFileElementType extends IFileElementType {
  public IStubFileElementType(String debugName, Language language) { super(debugName, language); }
}
