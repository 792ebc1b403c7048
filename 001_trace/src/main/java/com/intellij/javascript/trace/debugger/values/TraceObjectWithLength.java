package com.intellij.javascript.trace.debugger.values;

import org.jetbrains.debugger.values.ObjectValue;

/**
 * An object value with a length, such as a Buffer's byte count.
 */
public interface TraceObjectWithLength extends ObjectValue {
  int getLength();
}
