package com.intellij.javascript.trace.execution.common;

/**
 * Callback that is handed an EventMetadataExtended once event metadata is received.
 */
public interface EventMetadataReceivedHandler {
    void eventMetadataReceived(EventMetadataExtended metadata);
}
