/*
 * Immutable start and end positions of a code span, each given as a row and column pair. It has
 * value equality, a matching hash and a row:col-row:col string form. convertToTextRange maps the
 * two positions to character offsets in a document.
 */
package com.intellij.javascript.trace.execution.code;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

/** Zero-based rows and columns, as editor positions count them. */
public class CodeRange {
    /**
     * Shared all-zero range, used for example by the placeholder element that has no real
     * location.
     */
    public static final CodeRange ZERO_RANGE = new CodeRange(0, 0, 0, 0);

    private final int myRowStart;
    private final int myColStart;
    private final int myRowEnd;
    private final int myColEnd;

    public CodeRange(int rowStart, int colStart, int rowEnd, int colEnd) {
        myRowStart = rowStart;
        myColStart = colStart;
        myRowEnd = rowEnd;
        myColEnd = colEnd;
    }

    public int getRowStart() {
        return myRowStart;
    }

    public int getColStart() {
        return myColStart;
    }

    public int getRowEnd() {
        return myRowEnd;
    }

    public int getColEnd() {
        return myColEnd;
    }

    @NotNull
    public TextRange convertToTextRange(@NotNull Document document) {
        // Each offset is the start offset of the row plus the column. Example: if row 2 starts at
        // offset 30, rowStart 2 with colStart 4 gives offset 34. Columns are not checked against
        // the line length, and a row outside the document makes getLineStartOffset throw.
        return new TextRange(document.getLineStartOffset(myRowStart) + myColStart,
                             document.getLineStartOffset(myRowEnd) + myColEnd);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CodeRange that = (CodeRange) o;
        return myRowStart == that.myRowStart && myColStart == that.myColStart &&
               myRowEnd == that.myRowEnd && myColEnd == that.myColEnd;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, using the usual multiply-by-31
        // chaining, so equal ranges get equal hashes.
        int result = myRowStart;
        result = 31 * result + myColStart;
        result = 31 * result + myRowEnd;
        result = 31 * result + myColEnd;
        return result;
    }

    @Override
    public String toString() {
        // Example: rows 1 to 3, starting at column 0 and ending at column 5, print as 1:0-3:5.
        return myRowStart + ":" + myColStart + "-" + myRowEnd + ":" + myColEnd;
    }
}
