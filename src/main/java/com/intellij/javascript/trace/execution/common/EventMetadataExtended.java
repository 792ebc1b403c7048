/*
 * Extends the base event metadata with the set of files an event touched, its first and last stack
 * entries and an optional global-scope file. The constructor fills everything; afterwards only the
 * file sets and the last entry can change, through addFiles and setLastEntry.
 */
package com.intellij.javascript.trace.execution.common;

import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;

import org.jetbrains.annotations.NotNull;

public class EventMetadataExtended extends EventMetadata {

    /**
     * Names and ids go into two separate sets, so duplicates collapse and each array returned
     * follows its own set's iteration order rather than insertion order.
     */
    private HashSet<String> myFiles = new HashSet<String>();
    private HashSet<String> myFileIds = new HashSet<String>();

    private StackEntry myFirstEntry;
    private StackEntry myLastEntry;

    private boolean myIsGlobalScope;
    private String myGlobalScopeFile;

    public EventMetadataExtended(@NotNull final String streamId,
                                 long eventId,
                                 final String globalScopeFile,
                                 @NotNull final String[] files,
                                 @NotNull final String[] fileIds,
                                 @NotNull final StackEntry firstEntry,
                                 @NotNull final StackEntry lastEntry) {
        super(streamId, eventId);
        myGlobalScopeFile = globalScopeFile;
        // Computed once here and never recomputed, since no setter touches the scope file; for
        // example, "" gives false, while "app.js" gives true.
        myIsGlobalScope = globalScopeFile != null && !globalScopeFile.isEmpty();
        ContainerUtil.addAll(myFiles, files);
        ContainerUtil.addAll(myFileIds, fileIds);
        myFirstEntry = firstEntry;
        myLastEntry = lastEntry;
    }

    public String[] getFiles() {
        return myFiles.toArray(new String[myFiles.size()]);
    }

    public String[] getFileIds() {
        return myFileIds.toArray(new String[myFileIds.size()]);
    }

    /**
     * Merges more files into the existing sets; a name or id already present adds nothing.
     */
    public void addFiles(final String[] files, final String[] fileIds) {
        ContainerUtil.addAll(myFiles, files);
        ContainerUtil.addAll(myFileIds, fileIds);
    }

    public StackEntry getFirstEntry() {
        return myFirstEntry;
    }

    /**
     * Only the last entry is mutable; the first entry stays as passed to the constructor.
     */
    public void setLastEntry(final StackEntry lastEntry) {
        myLastEntry = lastEntry;
    }

    public StackEntry getLastEntry() {
        return myLastEntry;
    }

    public boolean isGlobalScope() {
        return myIsGlobalScope;
    }

    public String getGlobalScopeFile() {
        return myGlobalScopeFile;
    }
}
