/*
 * Conditional-alternate element that carries only the base file, function and range; accept calls
 * the visitor's overload for this type.
 */
package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

public class StaticConditionalAlternate extends StaticCodeElement {
    public StaticConditionalAlternate(String file, String func, CodeRange codeRange) {
        super(file, func, codeRange);
    }

    @Override
    public void accept(@NotNull StaticElementVisitor visitor) {
        visitor.visit(this);
    }
}
