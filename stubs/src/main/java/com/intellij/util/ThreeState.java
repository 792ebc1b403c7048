// Stand-in for the host IDE's ThreeState: an answer of yes or no.
package com.intellij.util;

public enum ThreeState {
  YES, NO
}
