/*
 * Callback invoked when a traced file for a runtime scope loads.
 */
package com.intellij.javascript.trace.execution.common;

public interface FileLoadedHandler {
    void fileLoaded(TraceVirtualFile traceFile, RuntimeFunctionScope scope);
}
