// Stand-in for the host IDE's Value: a value of the debugged program, its kind and text.
package org.jetbrains.debugger.values;

public interface Value {
  ValueType getType();
  String getValueString();
}
