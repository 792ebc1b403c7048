/*
 * Presents a traced source file as an in-memory file with the traced code as content, named after
 * the last path segment of its URL. setContext stores the stack frame being viewed and runs every
 * registered handler. A caller then passes an editor to updateRangeValues, which converts the code
 * ranges of that frame's arguments and return statement into offsets of the editor's document and
 * stores them for getActiveRangeValues. setContext must run before getContextScope or
 * updateRangeValues, because the context starts out null.
 */
package com.intellij.javascript.trace.execution.common;

import com.intellij.javascript.trace.execution.context.StackFrameContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A traced source file in memory, for one event stream; its context is the frame whose trace it shows. */
public class TraceVirtualFile extends LightVirtualFile {
    private final SourceFile mySource;
    private final String myStreamId;
    /**
     * Iteration walks a snapshot, so a handler removed by disposal while setContext is looping
     * does not disturb the loop.
     */
    private final List<Runnable> myContextChangedHandlers = new CopyOnWriteArrayList<Runnable>();
    private StackFrameContext myContext;
    /**
     * Starts empty, so getActiveRangeValues returns an empty array rather than null before the
     * first update.
     */
    private TraceRangeValue[] myRangeValues = new TraceRangeValue[0];

    public TraceVirtualFile(@NotNull SourceFile source, @NotNull String streamId) {
        // For a URL ending in /src/app.js the name is app.js; with no slash, lastIndexOf gives -1
        // and the whole string becomes the name.
        super(source.getFile().substring(source.getFile().lastIndexOf('/') + 1), source.getCode());
        mySource = source;
        myStreamId = streamId;
    }

    @Override
    public String getUrl() {
        return mySource.getFile();
    }

    public String getStreamId() {
        return myStreamId;
    }

    public String getCode() {
        return mySource.getCode();
    }

    /** Handlers run each time, even for the same context. */
    public void setContext(@NotNull StackFrameContext context) {
        myContext = context;
        for (Runnable handler : myContextChangedHandlers) {
            handler.run();
        }
    }

    /** The handler is removed when its parent is disposed. */
    public void addContextChangedHandler(@NotNull Runnable handler, @NotNull Disposable parent) {
        myContextChangedHandlers.add(handler);
        Disposer.register(parent, () -> myContextChangedHandlers.remove(handler));
    }

    public RuntimeFunctionScope getContextScope() {
        return myContext.getStackFrame();
    }

    /** Each argument's value at its parameter, the return value at the return statement. */
    public void updateRangeValues(@NotNull Editor editor) {
        RuntimeFunctionScope scope = getContextScope();
        List<TraceRangeValue> values = new ArrayList<TraceRangeValue>();
        for (RuntimeFunctionArgument argument : scope.getArguments()) {
            // Arguments without a code range get no value in the editor.
            if (argument.getRange() != null) {
                values.add(new TraceRangeValue(argument.getRange().convertToTextRange(editor.getDocument()), argument.getValue()));
            }
        }
        if (scope.getReturnStatement() != null) {
            values.add(new TraceRangeValue(scope.getReturnStatement().getCodeRange().convertToTextRange(editor.getDocument()),
                                           scope.getReturnValue()));
        }
        // The array is replaced rather than filled in place, so a caller holding the previous
        // result keeps the old values.
        myRangeValues = values.toArray(new TraceRangeValue[values.size()]);
    }

    public TraceRangeValue[] getActiveRangeValues() {
        return myRangeValues;
    }

    @Nullable
    public VirtualFile getProjectFile() {
        // Only file: URLs map to the local file system; any other scheme gives null.
        return getUrl().startsWith("file:") ? LocalFileSystem.getInstance().findFileByIoFile(new File(URI.create(getUrl()))) : null;
    }
}
