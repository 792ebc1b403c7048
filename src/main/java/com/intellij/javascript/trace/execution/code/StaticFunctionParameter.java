package com.intellij.javascript.trace.execution.code;

/**
 * A function parameter's name and code range, both fixed at construction and returned as stored.
 */
public class StaticFunctionParameter {
    private final String myName;
    private final CodeRange myRange;

    public StaticFunctionParameter(String name, CodeRange range) {
        myName = name;
        myRange = range;
    }

    public String getName() {
        return myName;
    }

    public CodeRange getRange() {
        return myRange;
    }
}
