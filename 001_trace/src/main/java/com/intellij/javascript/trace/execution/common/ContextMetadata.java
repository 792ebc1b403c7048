package com.intellij.javascript.trace.execution.common;

/**
 * Describes one traced context (an event stream such as a page or a node process): its id, the agent
 * tracing it ("node.js" or a browser's) and its name.
 */
public class ContextMetadata {
    private final String myId;
    private final String myAgent;
    private final String myName;

    public ContextMetadata(String id, String agent, String name) {
        myId = id;
        myAgent = agent;
        myName = name;
    }

    public String getId() {
        return myId;
    }

    public String getAgent() {
        return myAgent;
    }

    public String getName() {
        return myName;
    }
}
