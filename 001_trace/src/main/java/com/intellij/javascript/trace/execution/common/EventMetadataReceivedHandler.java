package com.intellij.javascript.trace.execution.common;

/**
 * Called for each traced event as its metadata arrives.
 */
public interface EventMetadataReceivedHandler {
    void eventMetadataReceived(EventMetadataExtended metadata);
}
