package com.intellij.javascript.trace.execution.common;

import org.jetbrains.annotations.NotNull;

/**
 * Called with the file the session wrote its trace to. A trace that cannot be written goes to the
 * error listeners instead.
 */
public interface TraceSavedHandler {
    void traceSaved(@NotNull String traceFile);
}
