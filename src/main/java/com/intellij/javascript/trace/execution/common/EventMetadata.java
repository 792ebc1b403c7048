package com.intellij.javascript.trace.execution.common;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable pair identifying an event: the id of its stream and a long event id.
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
