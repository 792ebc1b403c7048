package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

/**
 * Return element with only the base fields; accept calls the visitor's return overload.
 */
public class StaticReturn extends StaticCodeElement {
    public StaticReturn(String file, String func, CodeRange codeRange) {
        super(file, func, codeRange);
    }

    @Override
    public void accept(@NotNull StaticElementVisitor visitor) {
        visitor.visit(this);
    }
}
