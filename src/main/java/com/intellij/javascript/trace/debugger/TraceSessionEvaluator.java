/*
 * Contract for evaluating expressions in a traced file: asynchronous evaluation, storing a result,
 * fetching context metadata and checking readiness. ExpressionEvaluator implements it and answers
 * all later requests from a cached result.
 */
package com.intellij.javascript.trace.debugger;

import com.intellij.javascript.trace.execution.common.ContextMetadata;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationRequest;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationResult;
import com.intellij.openapi.util.AsyncResult;

public interface TraceSessionEvaluator {
    AsyncResult<ExpressionEvaluationResult> evaluateExpression(ExpressionEvaluationRequest request);

    void cache(ExpressionEvaluationResult result);

    ContextMetadata getContextMetadata(String context);

    boolean isReadyToEvaluate();
}
