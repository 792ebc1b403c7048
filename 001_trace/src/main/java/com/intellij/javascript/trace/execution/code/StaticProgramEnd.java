package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

/**
 * The end of a file's top-level program.
 */
public class StaticProgramEnd extends StaticCodeElement {
    public StaticProgramEnd(String file, String func, CodeRange codeRange) {
        super(file, func, codeRange);
    }

    @Override
    public void accept(@NotNull StaticElementVisitor visitor) {
        visitor.visit(this);
    }
}
