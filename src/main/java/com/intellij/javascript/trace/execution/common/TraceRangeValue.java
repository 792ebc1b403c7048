/*
 * Pairs a text range in an editor document with the traced value to show there; TraceVirtualFile
 * builds these for arguments and return values.
 */
package com.intellij.javascript.trace.execution.common;

import com.intellij.openapi.util.TextRange;

public class TraceRangeValue {
  private final TextRange myTextRange;
  private final Object myValue;

  public TraceRangeValue(TextRange textRange, Object value) {
    myTextRange = textRange;
    myValue = value;
  }

  public TextRange getTextRange() { return myTextRange; }

  public Object getValue() { return myValue; }
}
