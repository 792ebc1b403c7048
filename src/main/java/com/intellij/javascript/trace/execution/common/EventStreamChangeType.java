package com.intellij.javascript.trace.execution.common;

/**
 * The three kinds of change reported to an EventStreamChangedHandler.
 */
public enum EventStreamChangeType {
    INTERRUPTED,
    EXPIRED,
    ACTIVATED
}
