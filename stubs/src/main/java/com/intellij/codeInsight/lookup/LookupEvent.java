// Stand-in for the host IDE's LookupEvent: a lookup and the item it concerns.
package com.intellij.codeInsight.lookup;

public class LookupEvent {
  private final Lookup myLookup;
  private final LookupElement myItem;
  public LookupEvent(Lookup lookup, LookupElement item) {
    myLookup = lookup;
    myItem = item;
  }
  public Lookup getLookup() { return myLookup; }
  public LookupElement getItem() { return myItem; }
}
