package com.intellij.javascript.trace.execution.common;

/**
 * Callback that receives an event's stack entries as a single array.
 */
public interface EventDataReceivedHandler {
    void eventDataReceived(StackEntryBase[] stackEntries);
}
