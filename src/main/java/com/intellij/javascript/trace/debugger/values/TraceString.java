/*
 * Holds a traced JavaScript string value for the debugger: its reported full length, the text
 * received, which may be shorter, and the expression that produced it. getFullString asks the
 * shared TraceValueManager to evaluate that expression again and replaces the stored text when the
 * result arrives.
 */
package com.intellij.javascript.trace.debugger.values;

import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.values.StringValue;
import org.jetbrains.debugger.values.ValueType;

public class TraceString implements StringValue {

  private TraceValueManager myValueManager;
  private String myExpression;

  private boolean myIsTruncated;
  private int myLength;
  private String myValue;

  public TraceString(@NotNull TraceValueManager valueManager, @NotNull String expression, int length, String value) {
    myValueManager = valueManager;
    myExpression = expression;
    // A null value counts as empty text, so a length of 5 with null text, or a length of 100 with
    // 20 characters received, marks the string truncated; the flag is set once here and
    // getFullString leaves it unchanged.
    myIsTruncated = length > StringUtil.notNullize(value).length();
    myLength = length;
    myValue = value;
  }

  public boolean isTruncated() {
    return myIsTruncated;
  }

  public int getLength() {
    return myLength;
  }

  @Override
  public ActionCallback getFullString() {
    return myValueManager.getFullString(myExpression, new Consumer<String>() {
      @Override
      public void consume(String s) {
        myValue = s;
      }
    });
  }

  @NotNull
  @Override
  public ValueType getType() {
    return ValueType.STRING;
  }

  @Override
  public String getValueString() {
    return myValue;
  }

}
