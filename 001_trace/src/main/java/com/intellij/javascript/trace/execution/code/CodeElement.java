package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

/**
 * A piece of traced code: the remote file it lies in, the function holding it and its range there.
 */
public interface CodeElement {
    @NotNull
    String getFile();

    @NotNull
    String getFunc();

    @NotNull
    CodeRange getCodeRange();
}
