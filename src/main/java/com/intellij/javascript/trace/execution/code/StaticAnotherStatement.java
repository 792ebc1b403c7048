package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

/** Any other statement, or an entry of an unknown type code. */
public class StaticAnotherStatement extends StaticCodeElement {
    public StaticAnotherStatement(String file, String func, CodeRange codeRange) {
        super(file, func, codeRange);
    }

    @Override
    public void accept(@NotNull StaticElementVisitor visitor) {
        visitor.visit(this);
    }
}
