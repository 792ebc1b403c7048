package com.intellij.javascript.trace.execution.code;

import org.jetbrains.annotations.NotNull;

/**
 * Function-start element that adds a file id and an array of parameters to the base file, function
 * and range. accept dispatches to the visitor's function-start overload.
 */
public class StaticFuncStart extends StaticCodeElement {
    private final String myFileId;
    private final StaticFunctionParameter[] myParameters;

    public StaticFuncStart(String fileId, String file, String func, CodeRange codeRange, StaticFunctionParameter[] parameters) {
        super(file, func, codeRange);
        myFileId = fileId;
        myParameters = parameters;
    }

    public String getFileId() {
        return myFileId;
    }

    /**
     * Returns the stored array itself, so a caller that changes its entries changes this element.
     */
    public StaticFunctionParameter[] getParameters() {
        return myParameters;
    }

    @Override
    public void accept(@NotNull StaticElementVisitor visitor) {
        visitor.visit(this);
    }
}
