/*
 * One argument of a traced call, named by its declared parameter when there is one, otherwise by
 * its position.
 */
package com.intellij.javascript.trace.execution.common;

import com.intellij.javascript.trace.execution.code.CodeRange;
import com.intellij.javascript.trace.execution.code.StaticFunctionParameter;

public class RuntimeFunctionArgument {
    private Object myValue;
    private String myName;
    private CodeRange myRange;

    public RuntimeFunctionArgument(int position, StaticFunctionParameter parameter, Object value) {
        myValue = value;
        // A null parameter means the call passed more values than were declared; the name becomes
        // the index, for example "2", and the range stays null.
        if (parameter != null) {
            myRange = parameter.getRange();
            myName = parameter.getName();
        }
        else {
            myName = String.valueOf(position);
        }
    }

    public String getName() {
        return myName;
    }

    public Object getValue() {
        return myValue;
    }

    public CodeRange getRange() {
        return myRange;
    }
}
