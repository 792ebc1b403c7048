package com.intellij.javascript.trace.execution.common;

import com.intellij.javascript.trace.execution.code.StaticCodeElement;

import org.json.JSONObject;

/** The first or last entry of an event: also the page event and timer that started it. */
public class StackEntry extends StackEntryBase {
    private final JSONObject myPageEvent;
    private final boolean myIsFromSetTimeout;
    private final boolean myIsFromSetInterval;
    private final boolean myIsFromSetImmediate;

    public StackEntry(StaticCodeElement codeElement,
                      JSONObject pageEvent,
                      boolean isFromSetTimeout,
                      boolean isFromSetInterval,
                      boolean isFromSetImmediate,
                      double time,
                      Object objDump) {
        // Uses the base constructor that takes an element, time and dump, which leaves the id
        // null, so getId returns null for every StackEntry.
        super(codeElement, time, objDump);
        myPageEvent = pageEvent;
        myIsFromSetTimeout = isFromSetTimeout;
        myIsFromSetInterval = isFromSetInterval;
        myIsFromSetImmediate = isFromSetImmediate;
    }

    /** Null when no page event started the trace. */
    public JSONObject getPageEvent() {
        return myPageEvent;
    }

    public boolean isFromSetTimeout() {
        return myIsFromSetTimeout;
    }

    public boolean isFromSetInterval() {
        return myIsFromSetInterval;
    }

    public boolean isFromSetImmediate() {
        return myIsFromSetImmediate;
    }
}
