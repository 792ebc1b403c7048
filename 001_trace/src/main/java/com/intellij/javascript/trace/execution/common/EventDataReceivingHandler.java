package com.intellij.javascript.trace.execution.common;

/**
 * Told how far the data of a requested event has arrived.
 */
public interface EventDataReceivingHandler {
    /**
     * @param progress is in range [0...1]
     */
    void eventDataReceiving(double progress);
}
