/*
 * Holds per-session lookup tables used by the tracing components. They cover local and remote file
 * URLs in both directions, file ids to remote URLs, instrumented code elements by id, context
 * metadata, and trace virtual files grouped by stream, plus sets of loaded file ids and cancelled
 * request ids. Every method is synchronized on the instance, so callers on different threads never
 * interleave inside one operation. Single-value lookups return null when nothing was stored under
 * the key.
 */
package com.intellij.javascript.trace.execution.session;

import com.intellij.javascript.trace.execution.code.StaticCodeElement;
import com.intellij.javascript.trace.execution.common.ContextMetadata;
import com.intellij.javascript.trace.execution.common.TraceVirtualFile;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.HashMap;
import com.intellij.util.containers.HashSet;

import java.util.Collection;
import java.util.Map;

/**
 * Session scope for caching objects
 */
public class TraceSessionCache
{
    /**
     * Two-level map keyed by stream id and then by file id within that stream, so the same id can
     * name different files in different streams.
     */
    private Map<String, Map<String, TraceVirtualFile>> myVirtualFileMap = new HashMap<String, Map<String, TraceVirtualFile>>();
    /**
     * Filled together with myLocalFileMap by putRemoteUrlLocalVirtualFile, giving the mapping in
     * both directions.
     */
    private Map<String, VirtualFile> myRemoteFileMap = new HashMap<String, VirtualFile>();
    private Map<String, String> myLocalFileMap = new HashMap<String, String>();
    /**
     * Maps file id to remote URL; it is filled while event metadata is deserialized and read when
     * code element records are parsed.
     */
    private Map<String, String> myFileIdMap = new HashMap<String, String>();
    private Map<String, StaticCodeElement> myInstrumentMap = new HashMap<String, StaticCodeElement>();
    private Map<String, ContextMetadata> myContextMetadataMap = new HashMap<String, ContextMetadata>();
    private HashSet<String> myFileIdsWithLoadedInstrumentMap = new HashSet<String>();
    private HashSet<String> myCancelledRequests = new HashSet<String>();

    public synchronized String getRemoteUrlByLocalUrl(String localUrl)
    {
        return myLocalFileMap.get(localUrl);
    }

    public synchronized VirtualFile getLocalVirtualFileByRemoteUrl(String remoteUrl)
    {
        return myRemoteFileMap.get(remoteUrl);
    }

    /**
     * Keys the reverse map by the VirtualFile's URL string, so getRemoteUrlByLocalUrl must be
     * called with that same URL form.
     */
    public synchronized void putRemoteUrlLocalVirtualFile(VirtualFile file, String remoteUrl)
    {
        myLocalFileMap.put(file.getUrl(), remoteUrl);
        myRemoteFileMap.put(remoteUrl, file);
    }

    public synchronized TraceVirtualFile getTraceVirtualFileByIdAndStreamId(String id, String streamId)
    {
        Map<String, TraceVirtualFile> map = myVirtualFileMap.get(streamId);
        if (map == null)
            return null;
        return map.get(id);
    }

    /**
     * Creates the per-stream map on first use, and putting an existing id replaces its file.
     */
    public synchronized void putTraceVirtualFileIdAndStreamId(String id, String streamId, TraceVirtualFile traceVirtualFile)
    {
        Map<String, TraceVirtualFile> map = myVirtualFileMap.get(streamId);
        if (map == null)
        {
            map = new HashMap<String, TraceVirtualFile>();
            myVirtualFileMap.put(streamId, map);
        }
        map.put(id, traceVirtualFile);
    }

    /**
     * Returns an empty array rather than null for an unknown stream; the element order follows
     * HashMap iteration and has no defined order.
     */
    public synchronized TraceVirtualFile[] getTraceVirtualFilesByStreamId(String streamId)
    {
        Map<String, TraceVirtualFile> map = myVirtualFileMap.get(streamId);
        if (map == null)
        {
            return new TraceVirtualFile[0];
        }
        return map.values().toArray(new TraceVirtualFile[map.size()]);
    }
    
    public synchronized void putRemoteUrlFileId(String fileId, String remoteUrl)
    {
        myFileIdMap.put(fileId, remoteUrl);
    }

    public synchronized String getRemoteUrlByFileId(String fileId)
    {
        return myFileIdMap.get(fileId);
    }

    public synchronized StaticCodeElement getCodeElementById(String id)
    {
        return myInstrumentMap.get(id);
    }

    public synchronized void putCodeElementId(String id, StaticCodeElement codeElement)
    {
        myInstrumentMap.put(id, codeElement);
    }
    public synchronized String[] getFileIdsWithLoadedInstrumentationMap()
    {
        return myFileIdsWithLoadedInstrumentMap.toArray(new String[myFileIdsWithLoadedInstrumentMap.size()]);
    }

    /**
     * Set semantics make repeated ids harmless.
     */
    public synchronized void addFileIdsWithLoadedInstrumentationMap(Collection<String> fileIds)
    {
        myFileIdsWithLoadedInstrumentMap.addAll(fileIds);
    }

    public synchronized void putCancelledRequestId(String id)
    {
        myCancelledRequests.add(id);
    }
    public synchronized boolean isRequestCancelled(String id)
    {
        return myCancelledRequests.contains(id);
    }

    public synchronized void putContextMetadata(ContextMetadata contextMetadata)
    {
        myContextMetadataMap.put(contextMetadata.getId(), contextMetadata);
    }

    public synchronized ContextMetadata getContextMetadataById(String id)
    {
        return myContextMetadataMap.get(id);
    }

    /**
     * Assigns fresh empty collections instead of emptying the old ones in place.
     */
    public synchronized void clear()
    {
        myVirtualFileMap = new HashMap<String, Map<String, TraceVirtualFile>>();
        myLocalFileMap = new HashMap<String, String>();
        myRemoteFileMap = new HashMap<String, VirtualFile>();
        myFileIdMap = new HashMap<String, String>();
        myInstrumentMap = new HashMap<String, StaticCodeElement>();
        myFileIdsWithLoadedInstrumentMap = new HashSet<String>();
        myCancelledRequests = new HashSet<String>();
    }
}
