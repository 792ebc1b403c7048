package com.intellij.javascript.trace.execution.common;

/**
 * A traced source file as the trace server sent it: its remote URL and its code.
 */
public class SourceFile {
    private final String myFile;
    private final String myCode;

    public SourceFile(String file, String code) {
        myFile = file;
        myCode = code;
    }

    public String getFile() {
        return myFile;
    }

    public String getCode() {
        return myCode;
    }
}
