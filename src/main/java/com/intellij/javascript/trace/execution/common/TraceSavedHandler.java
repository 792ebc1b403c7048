/*
 * Receives the path of the temporary file that a saved trace was written to.
 */
package com.intellij.javascript.trace.execution.common;

import org.jetbrains.annotations.NotNull;

public interface TraceSavedHandler {
    void traceSaved(@NotNull String traceFile);
}
