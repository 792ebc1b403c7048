package com.intellij.javascript.trace.execution.common;

import com.intellij.testFramework.LightVirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * A traced source file held in memory as the trace server sent it, for one event stream.
 */
public class TraceVirtualFile extends LightVirtualFile {
    private final SourceFile mySource;
    private final String myStreamId;

    public TraceVirtualFile(@NotNull SourceFile source, @NotNull String streamId) {
        super(source.getFile().substring(source.getFile().lastIndexOf('/') + 1), source.getCode());
        mySource = source;
        myStreamId = streamId;
    }

    /**
     * The remote URL the file was traced under.
     */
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
}
