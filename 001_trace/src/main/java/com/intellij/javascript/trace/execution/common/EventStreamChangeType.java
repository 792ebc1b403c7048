package com.intellij.javascript.trace.execution.common;

/**
 * What happened to an event stream: its traced process or page went away (interrupted), its
 * events can no longer be fetched (expired), or it is traced again (activated).
 */
public enum EventStreamChangeType {
    INTERRUPTED,
    EXPIRED,
    ACTIVATED
}
