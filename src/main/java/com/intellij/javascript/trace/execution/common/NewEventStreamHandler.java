package com.intellij.javascript.trace.execution.common;

import org.jetbrains.annotations.NotNull;

/**
 * Callback told about a newly added event stream through its context metadata.
 */
public interface NewEventStreamHandler {
    void newEventStreamAdded(@NotNull ContextMetadata context);
}
