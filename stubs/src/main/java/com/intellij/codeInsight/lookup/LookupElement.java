// Stand-in for the host IDE's LookupElement: one item of a lookup.
package com.intellij.codeInsight.lookup;

public abstract class LookupElement {
  public abstract String getLookupString();
}
