/*
 * Turns trace evaluation results into debugger values and variables for one code position. Each
 * request is built from the stored position and an expression, sent to the TraceSessionEvaluator,
 * and its asynchronous result is mapped. Properties become TraceVariable objects, whose values
 * createValue builds from the reported type name. Strings, arrays and objects keep an expression,
 * so their contents can be fetched later through this same manager.
 */
package com.intellij.javascript.trace.debugger.values;

import com.intellij.javascript.trace.TraceBundle;
import com.intellij.javascript.trace.debugger.TraceSessionEvaluator;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationRequest;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationResult;
import com.intellij.javascript.trace.execution.common.PropertyMetadata;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.AsyncResult;
import com.intellij.psi.PsiElement;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Range;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.ValueModifier;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.values.IndexedVariablesConsumer;
import org.jetbrains.debugger.values.PrimitiveValue;
import org.jetbrains.debugger.values.Value;
import org.jetbrains.debugger.values.ValueManager;
import org.jetbrains.debugger.values.ValueType;

public class TraceValueManager extends ValueManager {

  private TraceSessionEvaluator myEvaluator;
  private PsiElement myPosition;

  public TraceValueManager(TraceSessionEvaluator evaluator, PsiElement position) {
    myEvaluator = evaluator;
    myPosition = position;
  }

  /**
   * Every property in the result becomes a variable whose expression extends the given one, so
   * expanding it later issues a new properties request for that child.
   */
  @Override
  public void loadProperties(@NotNull final String expression, @NotNull final AsyncResult<List<Variable>> result) {
    // The result is set when the evaluation completes, and rejected when it is rejected.
    myEvaluator.evaluateExpression(ExpressionEvaluationRequest.createPropertiesRequest(myPosition, expression))
            .doWhenDone(new Consumer<ExpressionEvaluationResult>() {
              @Override
              public void consume(ExpressionEvaluationResult evaluationResult) {
                final PropertyMetadata[] properties = evaluationResult.getProperties();
                result.setDone(ContainerUtil.map(properties, new Function<PropertyMetadata, Variable>() {
                  @Override
                  public Variable fun(PropertyMetadata metadata) {
                    return new TraceVariable(expression, metadata);
                  }
                }));
              }
            })
            .notifyWhenRejected(result);
  }

  /**
   * Requests only the index window from..to, with maxSetSize passed along so the evaluator can
   * group elements into ranges instead of listing them one by one.
   */
  @Override
  public ActionCallback getIndexedProperties(@NotNull final String expression, int from, int to, int maxSetSize, @NotNull final IndexedVariablesConsumer consumer) {
    return myEvaluator.evaluateExpression(
            ExpressionEvaluationRequest.createPropertiesRequest(myPosition, expression, new Range<Integer>(from, to), maxSetSize))
            .doWhenDone(new Consumer<ExpressionEvaluationResult>() {
              @Override
              public void consume(ExpressionEvaluationResult evaluationResult) {

                // A consumer that has gone obsolete, or a result without a value, gets nothing at
                // all, not even an empty variable list.
                if (!consumer.isObsolete() && evaluationResult.getValue() != null) {
                  int[] ranges = evaluationResult.getValue().getRanges();
                  // Ranges are passed on only when the evaluator returned at least one group, so a
                  // window of plain elements produces only a consumeVariables call.
                  if (ranges.length > 0) {
                    consumer.consumeRanges(ranges);
                  }

                  consumer.consumeVariables(ContainerUtil.map(evaluationResult.getProperties(), new Function<PropertyMetadata, Variable>() {
                    @Override
                    public Variable fun(PropertyMetadata metadata) {
                      return new TraceVariable(expression, metadata);
                    }
                  }));
                }
              }
            });
  }


  /**
   * The consumer always gets a string: the evaluated primitive text, or a localized placeholder
   * when the result carries no value.
   */
  @Override
  public ActionCallback getFullString(@NotNull final String expression, final Consumer<String> fullStringConsumer) {
    return myEvaluator.evaluateExpression(ExpressionEvaluationRequest.createFullStringRequest(myPosition, expression))
            .doWhenDone(new Consumer<ExpressionEvaluationResult>() {
              @Override
              public void consume(ExpressionEvaluationResult evaluationResult) {
                PropertyMetadata value = evaluationResult.getValue();
                fullStringConsumer.consume(value == null ? TraceBundle.message("console.trace.evaluation.noFullStringValue") : value.getPrimitiveValue());
              }
            });
  }


  /**
   * Dispatches on the type name reported by the trace runtime; any name not matched below falls
   * through to a generic object.
   */
  public Value createValue(String expression, PropertyMetadata obj) {
    // A missing result is shown as a NULL-typed value carrying a "no value" message rather than as
    // the JavaScript null literal.
    if (obj == null) {
      return new PrimitiveValue(ValueType.NULL, TraceBundle.message("console.trace.evaluation.noValue"));
    }
    String type = obj.getType();
    if (type.equals("Undefined")) {
      return PrimitiveValue.UNDEFINED_VALUE;
    }
    else if (type.equals("Null")) {
      return PrimitiveValue.NULL_VALUE;
    }
    else if (type.equals("Number")) {
      return new PrimitiveValue(ValueType.NUMBER, obj.getPrimitiveValue());
    }
    else if (type.equals("Boolean")) {
      return new PrimitiveValue(ValueType.BOOLEAN, obj.getPrimitiveValue());
    }
    else if (type.equals("String")) {
      // Strings and arrays keep the expression and reported length, so a truncated string or a
      // long array can be loaded later on demand.
      return new TraceString(this, expression, obj.getLength(), obj.getPrimitiveValue());
    }
    else if (type.equals("Array")) {
      return new TraceArray(this, expression, obj.getLength());
    }
    else if (type.equals("Function")) {
      // A function is labelled with its formatted parameter list when the trace reported one,
      // otherwise just with its type name.
      return new TraceObject(
              ValueType.FUNCTION, this, expression, type, hasProperties(obj),
              obj.getParams() != null ?
              String.format(TraceBundle.message("console.trace.evaluation.function"), obj.getParams()) :
              type,
              obj.getLength());
    }
    else {
      return new TraceObject(ValueType.OBJECT, this, expression, type, hasProperties(obj), obj.getPrimitiveValue(), obj.getLength());
    }
  }

  /**
   * Only two answers are given: NO when the metadata is empty and YES otherwise, so the debugger
   * never has to probe for children.
   */
  private static ThreeState hasProperties(PropertyMetadata obj) {
    return obj.isEmpty() ? ThreeState.NO : ThreeState.YES;
  }


  /**
   * Read-only view of one property; it is an inner class so getValue can reach the enclosing
   * manager's createValue.
   */
  private class TraceVariable implements Variable {

    private PropertyMetadata myMetadata;
    private final String myExpression;
    private String myName;

    private TraceVariable(String expression, PropertyMetadata metadata) {
      myMetadata = metadata;
      // The child expression uses bracket access with the normalized name, e.g. parent "obj" and
      // name "a" give obj['a'], and nesting again gives obj['a']['b'].
      myExpression = expression + "['" + metadata.getNormalizedName() + "']";
      myName = metadata.getName();
    }

    @Override
    public boolean isReadable() {
      return true;
    }

    @Override
    public boolean isMutable() {
      return false;
    }

    @Nullable
    @Override
    public ValueModifier getValueModifier() {
      return null;
    }

    @Nullable
    @Override
    public Value getValue() {
      // A new Value is built on each call from the stored metadata; no evaluation happens here.
      return createValue(myExpression, myMetadata);
    }

    /**
     * Intentionally a no-op, matching isMutable returning false and the null value modifier.
     */
    @Override
    public void setValue(Value value) {
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }
  }
}
