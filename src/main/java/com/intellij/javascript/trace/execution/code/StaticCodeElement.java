/*
 * Base of the static code element kinds. It holds a file, a function and a range that are set once
 * in the constructor. Each subclass implements accept by calling the visitor overload for its own
 * type.
 */
package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

public abstract class StaticCodeElement implements CodeElement {
    private final String myFile;
    private final String myFunc;
    private final CodeRange myCodeRange;

    protected StaticCodeElement(String file, String func, CodeRange codeRange) {
        myFile = file;
        myFunc = func;
        myCodeRange = codeRange;
    }

    @NotNull
    public String getFile() {
        return myFile;
    }

    @NotNull
    public String getFunc() {
        return myFunc;
    }

    @NotNull
    public CodeRange getCodeRange() {
        return myCodeRange;
    }

    public abstract void accept(@NotNull StaticElementVisitor visitor);
}
