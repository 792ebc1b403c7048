package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

/**
 * Program-start element that carries a file id alongside the base file, function and range. accept
 * calls the visitor's program-start overload.
 */
public class StaticProgramStart extends StaticCodeElement {
    private final String myFileId;

    public StaticProgramStart(String fileId, String file, String func, CodeRange codeRange) {
        super(file, func, codeRange);
        myFileId = fileId;
    }

    public String getFileId() {
        return myFileId;
    }

    @Override
    public void accept(@NotNull StaticElementVisitor visitor) {
        visitor.visit(this);
    }
}
