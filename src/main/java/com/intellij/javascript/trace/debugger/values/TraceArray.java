/*
 * An array value of the traced app, with class name "Array" and no value string.
 */
package com.intellij.javascript.trace.debugger.values;

import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.values.ValueType;

public class TraceArray extends TraceObject {

  public TraceArray(@NotNull TraceValueManager valueManager, @NotNull String expression, int length) {
    // An array has properties only if it has elements: length 0 gives NO, and length 3 gives YES.
    super(ValueType.ARRAY, valueManager, expression, "Array", length > 0 ? ThreeState.YES : ThreeState.NO, null, length);
  }
}
