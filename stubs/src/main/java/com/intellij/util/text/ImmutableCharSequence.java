// Stand-in for the host IDE's ImmutableCharSequence: text that can't change (none is made here).
package com.intellij.util.text;

public abstract class ImmutableCharSequence implements CharSequence {
}
