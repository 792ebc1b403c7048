package com.intellij.javascript.trace.execution.common;

import org.jetbrains.annotations.NotNull;

/**
 * Callback told which stream changed, by its id, and which kind of change occurred.
 */
public interface EventStreamChangedHandler {
    void eventStreamChanged(@NotNull String streamId, @NotNull EventStreamChangeType change);
}
