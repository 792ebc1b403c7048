package com.intellij.javascript.trace.execution.common;

/**
 * Called once with the stack entries of a requested event, in the order they were traced.
 */
public interface EventDataReceivedHandler {
    void eventDataReceived(StackEntryBase[] stackEntries);
}
