/*
 * Describes a traced value whose type, class name, property flag, value text and length are fixed
 * when it is made. Loads of its properties, named or indexed, are handed to the value manager
 * together with the expression that gives the value.
 */
package com.intellij.javascript.trace.debugger.values;

import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.AsyncResult;
import com.intellij.util.ThreeState;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.values.IndexedVariablesConsumer;
import org.jetbrains.debugger.values.ValueType;

/** An object of the traced app, named by the expression that gives it. */
public class TraceObject implements TraceObjectWithLength {

  /**
   * All fields are set only by the constructor, and no method changes them.
   */
  private ValueType myType;
  private TraceValueManager myValueManager;
  private String myExpression;
  private String myClassName;
  private ThreeState myHasProperties;
  /**
   * May be null; TraceArray passes null.
   */
  private String myValue;
  private int myLength;

  public TraceObject(ValueType type, TraceValueManager valueManager, String expression, String className, ThreeState hasProperties,
                     @Nullable String value, int length) {
    myType = type;
    myValueManager = valueManager;
    myExpression = expression;
    myClassName = className;
    myHasProperties = hasProperties;
    myValue = value;
    myLength = length;
  }

  @NotNull
  @Override
  public ValueType getType() {
    return myType;
  }

  @Override
  public String getValueString() {
    return myValue;
  }

  @Override
  public String getClassName() {
    return myClassName;
  }

  @NotNull
  @Override
  public ThreeState hasProperties() {
    return myHasProperties;
  }

  @Override
  public int getLength() {
    return myLength;
  }

  @NotNull
  @Override
  public AsyncResult<List<Variable>> getProperties() {
    // The manager is given the result object to fill, and callers get that same object back.
    AsyncResult<List<Variable>> result = new AsyncResult<List<Variable>>();
    myValueManager.loadProperties(myExpression, result);
    return result;
  }

  /**
   * The end is clamped to the length: asking for 0 to 100 of an object of length 40 asks the
   * manager for 0 to 40.
   */
  @Override
  public ActionCallback getIndexedProperties(int from, int to, int bucketThreshold, @NotNull IndexedVariablesConsumer consumer) {
    // There are no items past the length.
    return myValueManager.getIndexedProperties(myExpression, from, Math.min(to, myLength), bucketThreshold, consumer);
  }
}
