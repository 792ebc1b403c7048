package com.intellij.javascript.trace.execution.common;

import org.jetbrains.annotations.NotNull;

/** Called before the loaded trace's streams and events are passed on. */
public interface TraceLoadedHandler {
    void traceLoaded(@NotNull String traceFile);
}
