package com.intellij.javascript.trace.execution.common;

/**
 * Immutable pair of a command string and the id of the stream it applies to.
 */
public class EventStreamCommand {
    private final String myCommand;
    private final String myStreamId;

    public EventStreamCommand(String command, String streamId) {
        myCommand = command;
        myStreamId = streamId;
    }

    public String getCommand() {
        return myCommand;
    }

    public String getStreamId() {
        return myStreamId;
    }
}
