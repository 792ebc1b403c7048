// Stand-in for the host IDE's LookupListener: told when a lookup's current item changes or the lookup is cancelled.
package com.intellij.codeInsight.lookup;

public interface LookupListener {
  default void currentItemChanged(LookupEvent event) { }
  default void lookupCanceled(LookupEvent event) { }
}
