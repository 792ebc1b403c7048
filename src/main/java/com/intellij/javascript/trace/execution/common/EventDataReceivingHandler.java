package com.intellij.javascript.trace.execution.common;

public interface EventDataReceivingHandler {
    /** @param progress is in range [0...1] */
    void eventDataReceiving(double progress);
}
