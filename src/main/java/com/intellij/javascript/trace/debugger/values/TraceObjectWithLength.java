/*
 * An ObjectValue that also reports its length, as TraceObject does.
 */
package com.intellij.javascript.trace.debugger.values;

import org.jetbrains.debugger.values.ObjectValue;

public interface TraceObjectWithLength extends ObjectValue {
  int getLength();
}
