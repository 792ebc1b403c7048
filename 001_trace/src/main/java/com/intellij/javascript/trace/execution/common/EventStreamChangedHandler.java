package com.intellij.javascript.trace.execution.common;

import org.jetbrains.annotations.NotNull;

/**
 * Called when an event stream is interrupted, expires or becomes active again.
 */
public interface EventStreamChangedHandler {
    void eventStreamChanged(@NotNull String streamId, @NotNull EventStreamChangeType change);
}
