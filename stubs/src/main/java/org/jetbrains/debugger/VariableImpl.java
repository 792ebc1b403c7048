// Stand-in for the host IDE's VariableImpl: a readable variable holding a value.
package org.jetbrains.debugger;

import org.jetbrains.debugger.values.Value;

public class VariableImpl implements Variable {
  private final String myName;
  private Value myValue;
  public VariableImpl(String name, Value value) { myName = name; myValue = value; }
  public boolean isReadable() { return true; }
  public boolean isMutable() { return false; }
  public ValueModifier getValueModifier() { return null; }
  public Value getValue() { return myValue; }
  public void setValue(Value value) { myValue = value; }
  public String getName() { return myName; }
}
