/*
 * Immutable holder for one expression-evaluation reply: the value, its properties and two
 * not-found flags, each set once in the constructor.
 */
package com.intellij.javascript.trace.execution.common;

public class ExpressionEvaluationResult {
    private PropertyMetadata myValue;
    private PropertyMetadata[] myProperties;
    private boolean myFileNotFound;
    private boolean myFunctionNotFound;

    public ExpressionEvaluationResult(PropertyMetadata value,
                                      PropertyMetadata[] properties,
                                      boolean isFileNotFound,
                                      boolean isFunctionNotFound) {
        myValue = value;
        myProperties = properties;
        myFileNotFound = isFileNotFound;
        myFunctionNotFound = isFunctionNotFound;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it are visible to every other
     * reader.
     */
    public PropertyMetadata[] getProperties() {
        return myProperties;
    }

    public boolean isFileNotFound() {
        return myFileNotFound;
    }

    public boolean isFunctionNotFound() {
        return myFunctionNotFound;
    }

    public PropertyMetadata getValue() {
        return myValue;
    }
}
