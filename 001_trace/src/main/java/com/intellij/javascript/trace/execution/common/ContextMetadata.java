package com.intellij.javascript.trace.execution.common;

/**
 * Describes one traced context (an event stream such as a page or a node process) by its id.
 */
public class ContextMetadata {
    private final String myId;

    public ContextMetadata(String id) {
        myId = id;
    }

    public String getId() {
        return myId;
    }
}
