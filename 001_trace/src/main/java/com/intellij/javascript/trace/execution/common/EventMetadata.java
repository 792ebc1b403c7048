package com.intellij.javascript.trace.execution.common;

import org.jetbrains.annotations.NotNull;

/**
 * Names one traced event: the event stream (page or process) it happened in and its id there.
 */
public class EventMetadata {
    private final String myStreamId;
    private final long myEventId;

    public EventMetadata(@NotNull final String streamId, long eventId) {
        myStreamId = streamId;
        myEventId = eventId;
    }

    @NotNull
    public String getStreamId() {
        return myStreamId;
    }

    public long getEventId() {
        return myEventId;
    }
}
