/*
 * Records one runtime execution of a function or whole program: its event metadata, the static
 * element it came from, the caller statement, argument values, executed statements and any
 * exception or return value. The function constructor builds arguments from a JSON dump, while the
 * program constructor has none and counts its dump as captured. Statements are appended in call
 * order through the add methods. getCallerRange needs the parent scope to resolve the
 * FIRST_STATEMENT sentinel caller into the parent's first statement range. The @NotNull getters
 * throw IllegalStateException instead of returning null.
 */
package com.intellij.javascript.trace.execution.common;

import com.intellij.javascript.trace.execution.code.CodeElement;
import com.intellij.javascript.trace.execution.code.CodeRange;
import com.intellij.javascript.trace.execution.code.StaticCodeElement;
import com.intellij.javascript.trace.execution.code.StaticFuncStart;
import com.intellij.javascript.trace.execution.code.StaticFunctionParameter;
import com.intellij.javascript.trace.execution.code.StaticProgramStart;
import com.intellij.javascript.trace.execution.code.StaticReturn;
import com.intellij.javascript.trace.execution.code.StaticUnknownElement;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

public class RuntimeFunctionScope implements CodeElement {

    /**
     * Sentinel caller wrapping the unknown element; getCallerRange compares against it with
     * equals, which matches on file, function and code range, not identity.
     */
    public final static RuntimeStatement FIRST_STATEMENT = new RuntimeStatement(StaticUnknownElement.INSTANCE);

    private EventMetadata myEventMetadata;
    private CodeElement myCodeElement;
    private RuntimeStatement myCaller;
    private boolean myIsProgramScope;
    /**
     * Starts empty, so getArguments returns a zero-length array for program scopes and for
     * function scopes whose dump was not a JSONArray.
     */
    private RuntimeFunctionArgument[] myArguments = new RuntimeFunctionArgument[0];
    private List<RuntimeStatement> myStatements = new ArrayList<RuntimeStatement>();
    private Object myExceptionValue;
    private Object myReturnValue;
    private RuntimeStatement myReturnStatement;
    /**
     * False only when a function scope got no usable argument dump; program scopes always set it
     * to true.
     */
    private boolean myDumpCaptured;
    private boolean myHasException;
    private boolean myHasReturnValue;
    private final String myFileId;

    public RuntimeFunctionScope(EventMetadata eventMetadata,
                                StaticFuncStart element,
                                Object argumentsDump,
                                RuntimeStatement caller) {
        myEventMetadata = eventMetadata;
        myCodeElement = element;
        myCaller = caller;
        myIsProgramScope = false;
        // createFuncArgs fills myArguments as a side effect and reports whether the dump could be
        // read.
        myDumpCaptured = createFuncArgs(element.getParameters(), argumentsDump);
        myFileId = element.getFileId();
    }

    public RuntimeFunctionScope(EventMetadata eventMetadata, StaticProgramStart element, RuntimeStatement caller) {
        myEventMetadata = eventMetadata;
        myCodeElement = element;
        myCaller = caller;
        myIsProgramScope = true;
        myDumpCaptured = true;
        myFileId = element.getFileId();
    }

    /**
     * Pairs each declared parameter with the dumped value at the same index, covering the longer
     * of the two lists. Returns false and leaves myArguments empty when the dump is null or not a
     * JSONArray.
     */
    private Boolean createFuncArgs(final StaticFunctionParameter[] parameters, final Object argumentsDump) {
        if (argumentsDump == null || !(argumentsDump instanceof JSONArray)) {
            return false;
        }

        final List<RuntimeFunctionArgument> functionArgs = new ArrayList<RuntimeFunctionArgument>();
        JSONArray argsJsonArray = (JSONArray) argumentsDump;
        final int argsJsonArrayLength = argsJsonArray.length();

        // For example, parameters (a, b) with dump [1, 2, 3] give length 3, and parameter a with
        // dump [] gives length 1.
        int length = Math.max(parameters.length, argsJsonArray.length());

        if (length > 0) {
            StaticFunctionParameter[] params = new StaticFunctionParameter[length];
            // Slots past the declared parameters stay null, so extra dumped values are named by
            // their index.
            ArrayUtil.copy(Arrays.asList(parameters), params, 0);

            // arguments missing from the dump are marked as "U"
            for (int i = 0; i < length; i++) {
                // Tracing the two examples above: [1, 2, 3] gives a=1, b=2 and an argument named
                // "2" with value 3; a with dump [] gives a="U".
                functionArgs.add(new RuntimeFunctionArgument(
                        i,
                        params[i],
                        i < argsJsonArrayLength ? argsJsonArray.opt(i) : "U"
                ));
            }
        }

        // Reached with an empty list when both the parameters and the dump are empty, giving a
        // zero-length array.
        myArguments = functionArgs.toArray(new RuntimeFunctionArgument[functionArgs.size()]);

        return true;
    }

    @NotNull
    public EventMetadata getEventMetadata() {
        EventMetadata eventMetadata = myEventMetadata;
        if (eventMetadata == null) {
            throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeFunctionScope.getEventMetadata must not return null");
        }
        return eventMetadata;
    }

    @NotNull
    public Boolean isProgram() {
        Boolean b = myIsProgramScope;
        if (b == null) {
            throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeFunctionScope.isProgram must not return null");
        }
        return b;
    }

    @NotNull
    public RuntimeFunctionArgument[] getArguments() {
        RuntimeFunctionArgument[] arguments = myArguments;
        if (arguments == null) {
            throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeFunctionScope.getArguments must not return null");
        }
        return arguments;
    }

    /**
     * Wraps the static element and appends it, so getStatements reflects execution order.
     */
    public RuntimeStatement addStatement(StaticCodeElement element) {
        RuntimeStatement statement = new RuntimeStatement(element);
        myStatements.add(statement);
        return statement;
    }

    /**
     * Also remembers the statement as the return statement; a second call replaces the remembered
     * one, but both stay in the statement list.
     */
    public RuntimeStatement addReturnStatement(StaticReturn element) {
        myReturnStatement = new RuntimeStatement(element);
        myStatements.add(myReturnStatement);
        return myReturnStatement;
    }

    /**
     * Adds a placeholder for a statement whose static element is not known yet; the id lets it be
     * found and filled in later through RuntimeStatement.update.
     */
    public RuntimeStatement addStatementStub(StaticUnknownElement element, int id) {
        RuntimeStatement statement = new RuntimeStatement(element, id);
        myStatements.add(statement);
        return statement;
    }

    /**
     * Returns a fresh array each call, so callers cannot change the internal list through it.
     */
    @NotNull
    public RuntimeStatement[] getStatements() {
        return myStatements.toArray(new RuntimeStatement[myStatements.size()]);
    }

    public RuntimeStatement getReturnStatement() {
        return myReturnStatement;
    }

    /**
     * The flag is set separately from the value so that a null exception value still counts as an
     * exception.
     */
    public void setExceptionValue(Object exceptionValue) {
        myExceptionValue = exceptionValue;
        myHasException = true;
    }

    public boolean hasException() {
        return myHasException;
    }

    public Object getExceptionValue() {
        return myExceptionValue;
    }

    /**
     * As with exceptions, the flag tells a returned null apart from no return value at all.
     */
    public void setReturnValue(Object returnValue) {
        myReturnValue = returnValue;
        myHasReturnValue = true;
    }

    public Object getReturnValue() {
        return myReturnValue;
    }

    public boolean hasReturnValue() {
        return myHasReturnValue;
    }

    public boolean isDumpCaptured() {
        return myDumpCaptured;
    }

    @NotNull
    public String getFile() {
        // File, function and code range are taken from the static element on each call.
        String file = myCodeElement.getFile();
        if (file == null) {
            throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeFunctionScope.getFile must not return null");
        }
        return file;
    }

    @NotNull
    public String getFunc() {
        String func = myCodeElement.getFunc();
        if (func == null) {
            throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeFunctionScope.getFunc must not return null");
        }
        return func;
    }

    @NotNull
    public CodeRange getCodeRange() {
        CodeRange codeRange = myCodeElement.getCodeRange();
        if (codeRange == null) {
            throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeFunctionScope.getCodeRange must not return null");
        }
        return codeRange;
    }

    /**
     * With no caller the range is ZERO_RANGE. parentScope is read only when the caller equals
     * FIRST_STATEMENT, so it may be null in other cases.
     */
    @NotNull
    public CodeRange getCallerRange(RuntimeFunctionScope parentScope) {
        if (myCaller == null) {
            return CodeRange.ZERO_RANGE;
        }
        // The sentinel caller resolves to the parent's first statement; if the parent has no
        // statements yet, control falls through to the sentinel's own range.
        if (myCaller.equals(FIRST_STATEMENT) && parentScope.getStatements().length != 0) {
            CodeRange codeRange = parentScope.getStatements()[0].getCodeRange();
            if (codeRange == null) {
                throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeFunctionScope.getCallerRange must not return null");
            }
            return codeRange;
        }
        else {
            CodeRange codeRange = myCaller.getCodeRange();
            if (codeRange == null) {
                throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeFunctionScope.getCallerRange must not return null");
            }
            return codeRange;
        }
    }

    @NotNull
    public String getFileId() {
        String fileId = myFileId;
        if (fileId == null) {
            throw new IllegalStateException("@NotNull method com/intellij/javascript/trace/execution/common/RuntimeFunctionScope.getFileId must not return null");
        }
        return fileId;
    }
}
