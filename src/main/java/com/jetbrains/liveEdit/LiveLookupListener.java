/*
 * Mirrors code completion into the page. When built, it captures the value's text before and after
 * the element being completed, and the value's original text. Each time the lookup moves to a new
 * item, it sends the value with that item's string spliced in between. On cancel, it sends the
 * original text back.
 */
package com.jetbrains.liveEdit;

import com.intellij.codeInsight.lookup.Lookup;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupEvent;
import com.intellij.codeInsight.lookup.LookupListener;
import com.intellij.openapi.util.Couple;
import com.jetbrains.liveEdit.rangeValue.RangeValueSynchronizer;

import org.jetbrains.annotations.NotNull;

/** Shows the lookup's current item in the page; a cancelled lookup restores the value. */
class LiveLookupListener implements LookupListener {
  private final RangeValueSynchronizer synchronizer;
  private final Couple<CharSequence> textAround;
  private final String originalValue;

  LiveLookupListener(@NotNull Lookup lookup, @NotNull RangeValueSynchronizer synchronizer) {
    this.synchronizer = synchronizer;
    textAround = CssPsiUtil.collectBeforeAndAfterText(lookup.getPsiElement(), synchronizer.getValueElement());
    originalValue = synchronizer.getValueElement().getText();
  }

  @Override
  public void currentItemChanged(@NotNull LookupEvent event) {
    LookupElement item = event.getItem();
    // When no item is current, nothing is sent and the page keeps its last value.
    if (item != null) {
      synchronizer.sync(textAround.first + item.getLookupString() + textAround.second);
    }
  }

  @Override
  public void lookupCanceled(@NotNull LookupEvent event) {
    synchronizer.sync(originalValue);
  }
}
