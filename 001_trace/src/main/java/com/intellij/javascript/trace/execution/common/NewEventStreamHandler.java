package com.intellij.javascript.trace.execution.common;

import org.jetbrains.annotations.NotNull;

/**
 * Called when a new event stream (a page or a node process) starts sending events.
 */
public interface NewEventStreamHandler {
    void newEventStreamAdded(@NotNull ContextMetadata context);
}
