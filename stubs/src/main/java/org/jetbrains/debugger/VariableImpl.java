// Stand-in for the host IDE's VariableImpl: a readable variable holding a value.
package org.jetbrains.debugger;

import org.jetbrains.debugger.values.Value;

public class VariableImpl implements Variable {
  private final String myName;
  private Value myValue;

  public VariableImpl(String name, Value value) {
    myName = name;
    myValue = value;
  }

  @Override
  public boolean isReadable() {
    return true;
  }

  @Override
  public boolean isMutable() {
    return false;
  }

  @Override
  public ValueModifier getValueModifier() {
    return null;
  }

  @Override
  public Value getValue() {
    return myValue;
  }

  @Override
  public void setValue(Value value) {
    myValue = value;
  }

  @Override
  public String getName() {
    return myName;
  }
}
