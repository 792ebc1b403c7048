package com.intellij.javascript.trace.execution.common;

/** A traced context (event stream): its id, agent ("node.js" or a browser's) and name. */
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
