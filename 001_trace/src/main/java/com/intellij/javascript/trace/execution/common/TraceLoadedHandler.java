package com.intellij.javascript.trace.execution.common;

import org.jetbrains.annotations.NotNull;

/**
 * Called once a saved trace has been read into the session, before its event streams and events
 * are passed on to the session's listeners. A trace that cannot be read goes to the error
 * listeners instead.
 */
public interface TraceLoadedHandler {
    void traceLoaded(@NotNull String traceFile);
}
