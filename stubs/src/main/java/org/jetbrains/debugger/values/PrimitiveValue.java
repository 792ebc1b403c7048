// Stand-in for the host IDE's PrimitiveValue: a primitive value of a kind with its text.
package org.jetbrains.debugger.values;

public class PrimitiveValue implements Value {
  public static final PrimitiveValue NULL_VALUE = new PrimitiveValue(ValueType.NULL, "null");
  public static final PrimitiveValue UNDEFINED_VALUE = new PrimitiveValue(ValueType.UNDEFINED, "undefined");
  private final ValueType myType;
  private final String myValueString;
  public PrimitiveValue(ValueType type, String valueString) { myType = type; myValueString = valueString; }
  public ValueType getType() { return myType; }
  public String getValueString() { return myValueString; }
}
