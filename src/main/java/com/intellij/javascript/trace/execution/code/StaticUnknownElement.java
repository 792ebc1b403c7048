package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

/** Placeholder for an element not known (or not loaded) yet. */
public class StaticUnknownElement extends StaticCodeElement {
    public static final StaticUnknownElement INSTANCE = new StaticUnknownElement();

    private StaticUnknownElement() {
        super("", "", CodeRange.ZERO_RANGE);
    }

    @Override
    public void accept(@NotNull StaticElementVisitor visitor) {
        visitor.visit(this);
    }
}
