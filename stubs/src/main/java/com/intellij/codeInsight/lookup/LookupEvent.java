// Stand-in for the host IDE's LookupEvent: a lookup and the item it concerns.
package com.intellij.codeInsight.lookup;

public class LookupEvent {
  private final LookupElement myItem;
  public LookupEvent(Lookup lookup, LookupElement item) { myItem = item; }
  public LookupElement getItem() { return myItem; }
}
