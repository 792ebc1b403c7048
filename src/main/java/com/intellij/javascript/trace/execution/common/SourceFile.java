package com.intellij.javascript.trace.execution.common;

/**
 * Immutable pair of a file name and its code text, both returned exactly as passed to the
 * constructor.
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
