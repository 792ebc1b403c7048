// Stand-in for the host IDE's ValueType: the kinds of JavaScript values.
package org.jetbrains.debugger.values;

public enum ValueType {
  OBJECT, FUNCTION, ARRAY, STRING, NUMBER, BOOLEAN, NULL, UNDEFINED
}
