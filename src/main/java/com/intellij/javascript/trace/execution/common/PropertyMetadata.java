package com.intellij.javascript.trace.execution.common;

/** An evaluated value or property as the trace server describes it. */
public class PropertyMetadata {
    private final String myName;
    private final String myType;
    private final String myParams;
    private final String myPrimitiveValue;
    private final int myLength;
    private final boolean myEmpty;
    private final int[] myRanges;
    private final String[] myContextIds;

    public PropertyMetadata(String name, String type, String params, String primitiveValue,
                            int length, boolean empty, int[] ranges, String[] contextIds) {
        myName = name;
        myType = type;
        myParams = params;
        myPrimitiveValue = primitiveValue;
        myLength = length;
        myEmpty = empty;
        myRanges = ranges;
        myContextIds = contextIds;
    }

    public String getName() {
        return myName;
    }

    /** The name escaped for a single-quoted string. */
    public String getNormalizedName() {
        // Backslashes are doubled first and quotes escaped second. Example: a'b\c becomes a\'b\\c.
        // Doing the quote first would double the backslash just added before the quote and leave
        // the quote unescaped.
        return myName.replace("\\", "\\\\").replace("'", "\\'");
    }

    public String getType() {
        return myType;
    }

    public String getParams() {
        return myParams;
    }

    public String getPrimitiveValue() {
        return myPrimitiveValue;
    }

    public int getLength() {
        return myLength;
    }

    public boolean isEmpty() {
        return myEmpty;
    }

    /**
     * Returns the stored array itself, as getContextIds does, so changes by callers show in this
     * object.
     */
    public int[] getRanges() {
        return myRanges;
    }

    public String[] getContextIds() {
        return myContextIds;
    }
}
