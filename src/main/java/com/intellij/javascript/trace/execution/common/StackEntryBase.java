package com.intellij.javascript.trace.execution.common;

import com.intellij.javascript.trace.execution.code.StaticCodeElement;
import com.intellij.javascript.trace.execution.code.StaticUnknownElement;

/** One step of an event's trace; one made from a bare id has an unknown element and NaN time. */
public class StackEntryBase {
    private final StaticCodeElement myCodeElement;
    private final double myTime;
    private final Object myObjDump;
    private final Integer myId;

    public StackEntryBase(StaticCodeElement codeElement, double time, Object objDump) {
        myCodeElement = codeElement;
        myTime = time;
        myObjDump = objDump;
        myId = null;
    }

    public StackEntryBase(int id) {
        myCodeElement = StaticUnknownElement.INSTANCE;
        myTime = Double.NaN;
        myObjDump = null;
        myId = id;
    }

    public StaticCodeElement getCodeElement() {
        return myCodeElement;
    }

    public double getTime() {
        return myTime;
    }

    public Object getObjDump() {
        return myObjDump;
    }

    /** Null unless made from a bare id. */
    public Integer getId() {
        return myId;
    }
}
