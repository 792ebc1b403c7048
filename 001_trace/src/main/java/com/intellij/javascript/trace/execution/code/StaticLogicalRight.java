package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

/**
 * The right operand of a logical expression, reached only when the left one does not decide.
 */
public class StaticLogicalRight extends StaticCodeElement {
    public StaticLogicalRight(String file, String func, CodeRange codeRange) {
        super(file, func, codeRange);
    }

    @Override
    public void accept(@NotNull StaticElementVisitor visitor) {
        visitor.visit(this);
    }
}
