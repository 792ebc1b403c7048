/*
 * Wraps a static code element as one executed statement inside a runtime scope. A statement can
 * start as a stub holding an unknown element and a numeric id, then be filled in through update
 * once the real element is known. File, function and range are read from whichever element is
 * current; equality and hash code are built from those three values.
 */
package com.intellij.javascript.trace.execution.common;

import com.intellij.javascript.trace.execution.code.CodeElement;
import com.intellij.javascript.trace.execution.code.CodeRange;
import com.intellij.javascript.trace.execution.code.StaticCodeElement;
import com.intellij.javascript.trace.execution.code.StaticElementVisitor;
import com.intellij.javascript.trace.execution.code.StaticUnknownElement;

import org.jetbrains.annotations.NotNull;

public class RuntimeStatement implements CodeElement {

    /**
     * Set only by the stub constructor; statements built from a known element leave it null.
     */
    private Integer myId;
    private StaticCodeElement myElement;

    public RuntimeStatement(StaticCodeElement element) {
        myElement = element;
    }

    public RuntimeStatement(StaticUnknownElement element, int id) {
        myElement = element;
        myId = id;
    }

    @NotNull
    public String getFile() {
        String file = myElement.getFile();
        if (file == null) {
            throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeStatement.getFile must not return null");
        }
        return file;
    }

    @NotNull
    public String getFunc() {
        String func = myElement.getFunc();
        if (func == null) {
            throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeStatement.getFunc must not return null");
        }
        return func;
    }

    @NotNull
    public CodeRange getCodeRange() {
        CodeRange codeRange = myElement.getCodeRange();
        if (codeRange == null) {
            throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeStatement.getCodeRange must not return null");
        }
        return codeRange;
    }

    /**
     * A stub stays unloaded until update swaps in an element that is not StaticUnknownElement.
     */
    public boolean isLoaded() {
        return !(myElement instanceof StaticUnknownElement);
    }

    /**
     * Unboxing a null id throws NullPointerException, so call this only on statements built with
     * the stub constructor.
     */
    public int getId() {
        return myId;
    }

    public void accept(@NotNull StaticElementVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'visitor' of com/intellij/javascript/trace/execution/common/RuntimeStatement.accept must not be null");
        }
        myElement.accept(visitor);
    }

    /**
     * Replacing the element changes the file, function and range, and with them equals and
     * hashCode, so a statement held in a hash-based collection will not be found under its new
     * hash after this call.
     */
    public void update(StaticCodeElement codeElement) {
        myElement = codeElement;
    }

    /**
     * The id and the element object are not compared, only file, code range and function, so two
     * distinct statements over equal locations are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final RuntimeStatement that = (RuntimeStatement) o;

        if (!getCodeRange().equals(that.getCodeRange())) return false;
        if (!getFile().equals(that.getFile())) return false;
        if (!getFunc().equals(that.getFunc())) return false;

        return true;
    }

    /**
     * Uses the same three values as equals, so equal statements always share a hash.
     */
    @Override
    public int hashCode() {
        int result = getFile().hashCode();
        result = 31 * result + getFunc().hashCode();
        result = 31 * result + getCodeRange().hashCode();
        return result;
    }
}
