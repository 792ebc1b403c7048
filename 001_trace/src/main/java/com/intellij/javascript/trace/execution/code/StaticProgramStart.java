package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

/**
 * The start of a file's top-level program, with the id the trace server gave the file.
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
