/*
 * Read-only view of a code location: its file, its function and its range, each declared non-null.
 */
package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

public interface CodeElement {
    @NotNull
    String getFile();

    @NotNull
    String getFunc();

    @NotNull
    CodeRange getCodeRange();
}
