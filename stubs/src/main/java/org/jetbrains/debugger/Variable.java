// Stand-in for the host IDE's Variable: a named value of the debugged program.
package org.jetbrains.debugger;

import org.jetbrains.debugger.values.Value;

public interface Variable {
  boolean isReadable();
  boolean isMutable();
  ValueModifier getValueModifier();
  Value getValue();
  void setValue(Value value);
  String getName();
}
