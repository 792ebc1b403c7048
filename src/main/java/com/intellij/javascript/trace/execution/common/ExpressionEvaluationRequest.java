/*
 * Describes one expression evaluation: the PSI context, the expression text and flags chosen by
 * the factory method used. createObjectRequest sets no flag, createPropertiesRequest sets the
 * properties flag and can add a range and threshold, and createFullStringRequest sets the
 * full-string flag. File, function id and function count start unset and change only through their
 * setters. The autocomplete flag, the identifier filter and the timeout return the same fixed
 * answers for every request.
 */
package com.intellij.javascript.trace.execution.common;

import com.intellij.psi.PsiElement;
import com.intellij.util.Range;

/** The factory picks what comes back; the evaluator names the file and function before it is sent. */
public class ExpressionEvaluationRequest {
    private final PsiElement myContext;
    private final String myExpression;
    private boolean myIncludeProperties;
    private boolean myFullString;
    /**
     * Stays null unless the ranged properties factory set it, so null means no range was asked
     * for.
     */
    private Range<Integer> myPropertyRange;
    /**
     * Boxed so that null can mark a request made without a threshold.
     */
    private Integer myThreshold;
    private String myFile;
    /**
     * Null until setFunctionId is called.
     */
    private Integer myFunctionId;
    /**
     * Zero until setTotalNumberOfFunctions is called.
     */
    private int myTotalNumberOfFunctions;

    private ExpressionEvaluationRequest(PsiElement context, String expression) {
        myContext = context;
        myExpression = expression;
    }

    public static ExpressionEvaluationRequest createObjectRequest(PsiElement context, String expression) {
        return new ExpressionEvaluationRequest(context, expression);
    }

    public static ExpressionEvaluationRequest createPropertiesRequest(PsiElement context, String expression) {
        ExpressionEvaluationRequest request = new ExpressionEvaluationRequest(context, expression);
        request.myIncludeProperties = true;
        return request;
    }

    /** Only indexed properties within the range, in groups of at most threshold items. */
    public static ExpressionEvaluationRequest createPropertiesRequest(PsiElement context, String expression,
                                                                      Range<Integer> range, int threshold) {
        // Delegates to the unranged factory so the properties flag is set too, then adds the range
        // and threshold.
        ExpressionEvaluationRequest request = createPropertiesRequest(context, expression);
        request.myPropertyRange = range;
        request.myThreshold = threshold;
        return request;
    }

    public static ExpressionEvaluationRequest createFullStringRequest(PsiElement context, String expression) {
        ExpressionEvaluationRequest request = new ExpressionEvaluationRequest(context, expression);
        // No factory sets both the full-string flag and the properties flag on one request.
        request.myFullString = true;
        return request;
    }

    public PsiElement getContext() {
        return myContext;
    }

    public String getExpression() {
        return myExpression;
    }

    public boolean needToIncludeProperties() {
        return myIncludeProperties;
    }

    public boolean needToGetFullString() {
        return myFullString;
    }

    public boolean isForAutocomplete() {
        // Every request answers false here, as it does for includeOnlyValidIdentifierNames below.
        return false;
    }

    public boolean includeOnlyValidIdentifierNames() {
        return false;
    }

    public Range<Integer> getPropertyRange() {
        return myPropertyRange;
    }

    public Integer getThreshold() {
        return myThreshold;
    }

    public int getTimeout() {
        // The same value for every request, whichever factory made it.
        return 5000; // ms the evaluator waits
    }

    public String getFile() {
        return myFile;
    }

    public void setFile(String file) {
        myFile = file;
    }

    public Integer getFunctionId() {
        return myFunctionId;
    }

    public void setFunctionId(Integer functionId) {
        myFunctionId = functionId;
    }

    public int getTotalNumberOfFunctions() {
        return myTotalNumberOfFunctions;
    }

    public void setTotalNumberOfFunctions(int totalNumberOfFunctions) {
        myTotalNumberOfFunctions = totalNumberOfFunctions;
    }
}
