package com.intellij.javascript.trace.execution.code;

/**
 * A declared parameter of a function: its name and where the name stands.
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
