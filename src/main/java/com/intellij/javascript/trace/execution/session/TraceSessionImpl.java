/*
 * Talks to a trace server over a loopback socket using line-delimited JSON requests that carry
 * increasing ids. Everything the server pushes or returns is kept in one JSON trace object. A
 * process start triggers reconnect, which retries the connection, resets the held trace and cache,
 * sends the config and then reads lines on a pooled thread. Replies are matched by id to pending
 * Reply callbacks, while pushed messages are stored and passed to the stream, event and change
 * handlers. Stacks, code elements and sources are fetched on demand and memoised in the trace;
 * saveTrace completes and writes it, and loadTrace reads it back in place of the live data.
 */
package com.intellij.javascript.trace.execution.session;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.javascript.trace.execution.code.StaticCodeElement;
import com.intellij.javascript.trace.execution.common.*;
import com.intellij.javascript.trace.settings.TraceSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A trace session over the connection to the node trace server (one JSON message a line, see
 * server/spyNode.js), or over a saved trace. Listeners are called on the reader or loading thread.
 */
public class TraceSessionImpl implements TraceSession
{
    private static final long CONNECT_TIMEOUT = 10000; // ms connecting is retried while the server starts

    /**
     * Gets either a result or an error message; the result is null on failure, and also when a
     * reply carries no result object.
     */
    private interface Reply
    {
        void received(@Nullable JSONObject result, @Nullable String error);
    }

    private final ProcessHandler myProcessHandler;
    private final int myPort;
    private final JSONObject myConfigJson;
    /**
     * Lookups derived from the held trace: contexts, code elements, traced files, local and remote
     * file mapping, and cancelled request ids; it is cleared together with myTrace on reconnect
     * and on load.
     */
    private final TraceSessionCache myCache = new TraceSessionCache();
    /**
     * The listener lists are copy-on-write, so listeners added from the UI thread while the reader
     * thread iterates do not disturb the iteration.
     */
    private final List<EventMetadataReceivedHandler> myEventHandlers = new CopyOnWriteArrayList<>();
    private final List<NewEventStreamHandler> myContextHandlers = new CopyOnWriteArrayList<>();
    private final List<EventStreamChangedHandler> myChangeHandlers = new CopyOnWriteArrayList<>();
    private final List<Consumer<VirtualFile>> myFileListeners = new CopyOnWriteArrayList<>();
    private final List<TraceLoadedHandler> myLoadedHandlers = new CopyOnWriteArrayList<>();
    private final List<Runnable> myStopListeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<Exception>> myErrorListeners = new CopyOnWriteArrayList<>();
    /**
     * Pending callbacks by request id; each is removed before it runs, whether by a reply, a
     * failed write or the end of the connection, so each runs at most once.
     */
    private final Map<Integer, Reply> myReplies = new ConcurrentHashMap<>();
    /**
     * Also numbers getEvent's cancellation keys, so ids sent to the server can skip values.
     */
    private final AtomicInteger myLastId = new AtomicInteger();
    // As the server sent it: "contexts", "events", "changes" (pushed bodies in order), "stacks" by
    // "streamId/eventId", "instrumentation" and "sources" by file id. Saved and loaded as a whole.
    private JSONObject myTrace = newTrace();
    /**
     * Replaced under the lock by reconnect; a read loop compares its own socket with this one to
     * learn whether it is still current.
     */
    private Socket mySocket;
    private Writer myWriter;
    private volatile boolean myConnected;
    private volatile boolean myLoaded;
    private volatile boolean myStopped;
    /**
     * The last settings applied; reconnect sends them again after the config.
     */
    private volatile TraceSettings mySettings;

    // Without a process handler the session only serves loaded traces.
    public TraceSessionImpl(@Nullable ProcessHandler processHandler, int port, @NotNull JSONObject configJson)
    {
        myProcessHandler = processHandler;
        myPort = port;
        myConfigJson = configJson;
        // Without a process handler nothing ever connects.
        if (processHandler != null)
        {
            processHandler.addProcessListener(new ProcessListener()
            {
                @Override
                public void startNotified(ProcessEvent event)
                {
                    reconnect();
                }

                @Override
                public void processTerminated(ProcessEvent event)
                {
                    stopped();
                }
            });
        }
    }

    private static JSONObject newTrace()
    {
        // loadTrace checks a file against these six holders and their types.
        return new JSONObject("{contexts:[],events:[],changes:[],stacks:{},instrumentation:{},sources:{}}");
    }

    // The server replays its streams to a new connection, so what the session held is dropped.
    @Override
    public void reconnect()
    {
        // Runs on a pooled thread, because both the connect retries and the read loop block.
        ApplicationManager.getApplication().executeOnPooledThread(() -> {
            long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT;
            Socket socket = null;
            // Retries every 100 ms; if the server accepts after about 2.3 s, roughly 23 attempts
            // fail first.
            while (socket == null)
            {
                try
                {
                    socket = new Socket(InetAddress.getLoopbackAddress(), myPort);
                }
                catch (IOException e)
                {
                    // Gives up after CONNECT_TIMEOUT (10 s) or once the session has stopped,
                    // reporting the error and stopping.
                    if (myStopped || System.currentTimeMillis() > deadline)
                    {
                        error(e);
                        stopped();
                        return;
                    }
                    LockSupport.parkNanos(100_000_000L);
                }
            }
            Socket old;
            // The socket, trace, cache and writer are swapped together under the lock, so requests
            // and the old reader see one consistent state.
            synchronized (this)
            {
                old = mySocket;
                mySocket = socket;
                myTrace = newTrace();
                myCache.clear();
                try
                {
                    myWriter = new OutputStreamWriter(socket.getOutputStream(), UTF_8);
                }
                catch (IOException e)
                {
                    error(e);
                    return;
                }
                myConnected = true;
            }
            // Closing the old socket ends its read loop, which then finds it is no longer current
            // and returns without failing replies or stopping.
            close(old);
            // The config goes first, then any stored settings, and only then does reading start.
            request("config", myConfigJson, null);
            if (mySettings != null)
                applySettings(mySettings);
            read(socket);
        });
    }

    private static void close(Socket socket)
    {
        try
        {
            if (socket != null)
                socket.close();
        }
        catch (IOException ignored)
        {
        }
    }

    // The end of the current connection fails the open requests and stops the session.
    private void read(Socket socket)
    {
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
            // One JSON message per line; a line that fails to parse or lacks fields is reported
            // through error and skipped, and the loop continues.
            for (String line; (line = reader.readLine()) != null; )
            {
                try
                {
                    received(new JSONObject(line));
                }
                catch (JSONException | IllegalArgumentException e)
                {
                    error(e);
                }
            }
        }
        catch (IOException ignored)
        {
        }
        synchronized (this)
        {
            // A reader whose socket was replaced by reconnect returns quietly.
            if (socket != mySocket)
                return;
            myConnected = false;
            myWriter = null;
        }
        // Every pending request fails with this message; orError callbacks turn it into an
        // IOException for the error listeners.
        for (Integer id : myReplies.keySet())
            fail(id, "the trace server closed the connection");
        stopped();
    }

    private void fail(int id, String error)
    {
        Reply reply = myReplies.remove(id);
        if (reply != null)
            reply.received(null, error);
    }

    private void stopped()
    {
        synchronized (this)
        {
            // Guarded so the stop listeners run once, even though both the end of reading and
            // process termination call this.
            if (myStopped)
                return;
            myStopped = true;
        }
        close(mySocket);
        for (Runnable listener : myStopListeners)
            listener.run();
    }

    private void error(Exception e)
    {
        for (Consumer<Exception> listener : myErrorListeners)
            listener.consume(e);
    }

    private void request(String type, JSONObject params, @Nullable Reply reply)
    {
        // The callback is registered before the write, so a fast reply finds it; without one, a
        // no-op orError still reports server errors.
        int id = myLastId.incrementAndGet();
        myReplies.put(id, reply != null ? reply : orError(result -> {}));
        try
        {
            // Writes are serialised so lines from different threads never interleave; each is an
            // object holding id, type and params, then a newline.
            synchronized (this)
            {
                // When not connected the request fails at once through fail, so its callback
                // receives the error.
                if (myWriter == null)
                    throw new IOException("the session is not connected to the trace server");
                myWriter.write(new JSONObject().put("id", id).put("type", type).put("params", params) + "\n");
                myWriter.flush();
            }
        }
        catch (IOException e)
        {
            fail(id, e.getMessage());
        }
    }

    /**
     * On error the message becomes an IOException for the error listeners and next is skipped;
     * otherwise next gets the result.
     */
    private Reply orError(Consumer<JSONObject> next)
    {
        return (result, error) -> {
            if (error != null)
                error(new IOException(error));
            else
                next.consume(result);
        };
    }

    /**
     * The result is stored under holder and key before next runs, so next can read it back through
     * held.
     */
    private Reply hold(String holder, String key, Runnable next)
    {
        return orError(result -> {
            keep(holder, key, result);
            next.run();
        });
    }

    private synchronized void keep(String holder, String key, Object value)
    {
        myTrace.getJSONObject(holder).put(key, value);
    }

    private synchronized JSONObject held(String holder)
    {
        return myTrace.getJSONObject(holder);
    }

    private void received(JSONObject message)
    {
        // Messages with an id are replies; a reply whose id was already failed or answered finds
        // no callback and is dropped.
        if (message.has("id"))
        {
            Reply reply = myReplies.remove(message.getInt("id"));
            if (reply != null)
                reply.received(message.optJSONObject("result"), message.has("error") ? message.optString("error") : null);
            return;
        }
        // Pushed messages are ignored once a trace is loaded, while replies are still handled.
        if (myLoaded) // a loaded trace takes the place of the live one
            return;
        String type = message.getString("type");
        JSONObject body = message.getJSONObject("body");
        // newContext goes to contexts, newEvent to events, and any other type to changes, so
        // unknown types are treated as stream changes.
        String holder = type.equals("newContext") ? "contexts" : type.equals("newEvent") ? "events" : "changes";
        synchronized (this)
        {
            // The body is stored before handlers run, so saveTrace includes it, and the arrays
            // keep arrival order for loadTrace to replay.
            myTrace.getJSONArray(holder).put(body);
        }
        if (holder.equals("contexts"))
            contextAdded(body);
        else if (holder.equals("events"))
            eventAdded(eventMetadata(body));
        else
            contextChanged(body);
    }

    private void contextAdded(JSONObject body)
    {
        // The id is required; agent and name default to empty strings.
        ContextMetadata context = new ContextMetadata(body.getString("id"), body.optString("agent"), body.optString("name"));
        myCache.putContextMetadata(context);
        for (NewEventStreamHandler handler : myContextHandlers)
            handler.newEventStreamAdded(context);
    }

    private void contextChanged(JSONObject body)
    {
        // The change text must match an EventStreamChangeType constant name exactly.
        EventStreamChangeType change = EventStreamChangeType.valueOf(body.getString("change"));
        for (EventStreamChangedHandler handler : myChangeHandlers)
            handler.eventStreamChanged(body.getString("streamId"), change);
    }

    private void eventAdded(EventMetadataExtended metadata)
    {
        for (EventMetadataReceivedHandler handler : myEventHandlers)
            handler.eventMetadataReceived(metadata);
    }

    // A local file newly traced is mapped to its remote URL, and the file listeners are told.
    private EventMetadataExtended eventMetadata(JSONObject body)
    {
        EventMetadataExtended metadata = JsonSerialization.deserializeEventMetadataExtended(body, myCache);
        for (String url : metadata.getFiles())
        {
            // Non-file URLs and files already mapped are skipped, so listeners hear of each local
            // file once until the cache is cleared.
            if (!url.startsWith("file:") || myCache.getLocalVirtualFileByRemoteUrl(url) != null)
                continue;
            VirtualFile local = LocalFileSystem.getInstance().findFileByIoFile(new File(URI.create(url)));
            // Files not found on this machine are skipped.
            if (local == null)
                continue;
            myCache.putRemoteUrlLocalVirtualFile(local, url);
            for (Consumer<VirtualFile> listener : myFileListeners)
                listener.consume(local);
        }
        return metadata;
    }

    private void putInstrumentation(JSONObject files)
    {
        // Maps each file id to its element ids and encoded elements; every element is parsed into
        // the cache, then the file ids are marked loaded so getEvent does not ask for them again.
        for (String fileId : files.keySet())
        {
            JSONObject entries = files.getJSONObject(fileId);
            for (String elementId : entries.keySet())
                myCache.putCodeElementId(elementId, StaticCodeElementParser.parseCodeElement(entries.getString(elementId), myCache));
        }
        myCache.addFileIdsWithLoadedInstrumentationMap(files.keySet());
    }

    // The code elements of the event's files first (half the progress), then its stack entries.
    @Override
    public Runnable getEvent(@NotNull EventMetadataExtended metadata,
                             @NotNull EventDataReceivingHandler receivingHandler,
                             @NotNull EventDataReceivedHandler receivedHandler)
    {
        // The key is streamId/eventId, such as s1/7; the request id adds a fresh number, such as
        // s1/7#12, so two requests for the same event cancel separately.
        String key = metadata.getStreamId() + "/" + metadata.getEventId();
        String requestId = key + "#" + myLastId.incrementAndGet();
        Runnable deliver = () -> {
            // Cancellation is checked again at the last moment, after any reply has arrived.
            if (!myCache.isRequestCancelled(requestId))
                receivedHandler.eventDataReceived(resolve(JsonSerialization.deserializeStackBaseEntries(held("stacks").getJSONObject(key), myCache)));
        };
        Runnable stack = () -> {
            if (myCache.isRequestCancelled(requestId))
                return;
            receivingHandler.eventDataReceiving(0.5);
            // A stack already held is reused without a request.
            if (held("stacks").has(key))
                deliver.run();
            else
                request("getStack", JsonSerialization.serializeEventMetadata(metadata), hold("stacks", key, deliver));
        };
        // The event's file ids less those already loaded: for files a, b and c with a loaded, only
        // b and c are requested.
        List<String> missing = new ArrayList<>(Arrays.asList(metadata.getFileIds()));
        missing.removeAll(Arrays.asList(myCache.getFileIdsWithLoadedInstrumentationMap()));
        if (missing.isEmpty())
            stack.run();
        else
            request("getInstrumentation", new JSONObject().put("fileIds", missing), orError(result -> {
                // The reply is keyed by file id; each entry is kept in the trace for saving before
                // being parsed.
                for (String fileId : result.keySet())
                    keep("instrumentation", fileId, result.get(fileId));
                putInstrumentation(result);
                stack.run();
            }));
        // Cancelling only marks the id: replies still arrive and are stored, but the handlers are
        // not called.
        return () -> myCache.putCancelledRequestId(requestId);
    }

    // Statements arrive as bare element ids; those the cache knows get their element.
    private StackEntryBase[] resolve(StackEntryBase[] entries)
    {
        for (int i = 0; i < entries.length; i++)
        {
            // Ids are looked up as strings; entries without an id or with an unknown one stay as
            // they are, and a resolved entry keeps its time.
            StaticCodeElement element = entries[i].getId() == null ? null : myCache.getCodeElementById(entries[i].getId().toString());
            if (element != null)
                entries[i] = new StackEntryBase(element, entries[i].getTime(), null);
        }
        return entries;
    }

    @Override
    public void getTracedSourceFile(@NotNull RuntimeFunctionScope scope, @NotNull FileLoadedHandler handler)
    {
        String fileId = scope.getFileId();
        String streamId = scope.getEventMetadata().getStreamId();
        Runnable loaded = () -> {
            // One file object per file id and stream, so repeated requests return the same object,
            // along with its context handlers.
            TraceVirtualFile file = myCache.getTraceVirtualFileByIdAndStreamId(fileId, streamId);
            if (file == null)
            {
                file = new TraceVirtualFile(JsonSerialization.deserializeSourceFile(held("sources").getJSONObject(fileId)), streamId);
                myCache.putTraceVirtualFileIdAndStreamId(fileId, streamId, file);
            }
            TraceVirtualFile loadedFile = file;
            // The handler always runs on the event thread, whether the source was held already or
            // just arrived.
            ApplicationManager.getApplication().invokeLater(() -> handler.fileLoaded(loadedFile, scope));
        };
        if (held("sources").has(fileId))
            loaded.run();
        else
            request("getSourceFile", new JSONObject().put("fileId", fileId), hold("sources", fileId, loaded));
    }

    @Override
    public void onNewEvent(@NotNull EventMetadataReceivedHandler handler)
    {
        myEventHandlers.add(handler);
    }

    @Override
    public void onNewContext(@NotNull NewEventStreamHandler handler)
    {
        myContextHandlers.add(handler);
    }

    @Override
    public void onTraceFileChanged(@NotNull Consumer<VirtualFile> listener)
    {
        myFileListeners.add(listener);
    }

    @Override
    public void onContextChanged(@NotNull EventStreamChangedHandler handler)
    {
        myChangeHandlers.add(handler);
    }

    @Override
    public void onTraceLoaded(@NotNull TraceLoadedHandler handler)
    {
        myLoadedHandlers.add(handler);
    }

    @Override
    public void onSessionStopped(Runnable listener)
    {
        myStopListeners.add(listener);
    }

    @Override
    public void onError(@NotNull Consumer<Exception> listener)
    {
        myErrorListeners.add(listener);
    }

    @Override
    public ProcessHandler getProcessHandler()
    {
        return myProcessHandler;
    }

    // A loaded trace answers from what the session holds, so it counts as running.
    @Override
    public boolean isRunning()
    {
        // The live case needs both connected and not stopped, since && binds tighter than ||.
        return myLoaded || myConnected && !myStopped;
    }

    @Override
    public boolean isNodeJsSession()
    {
        return true;
    }

    @Override
    public void applySettings(@NotNull TraceSettings traceSettings)
    {
        mySettings = traceSettings;
        // Before a connection exists the settings are only stored; reconnect sends them after the
        // config.
        if (myConnected)
            request("config", JsonSerialization.serializeConfig(traceSettings), null);
    }

    @Override
    public TraceSettings getSettings()
    {
        return mySettings;
    }

    @Override
    public void executeInBrowser(@NotNull EventStreamCommand command)
    {
        request("command", JsonSerialization.serializeEventStreamCommand(command), null);
    }

    @Override
    public void evaluateExpression(@NotNull ExpressionEvaluationRequest evaluationRequest,
                                   @NotNull Consumer<ExpressionEvaluationResult> evaluationCallback)
    {
        request("evaluate", JsonSerialization.serializeExpressionEvaluationRequest(evaluationRequest), (result, error) -> {
            if (error != null)
                error(new IOException(error));
            // On error the callback still gets an empty result, so the caller is never left
            // waiting.
            evaluationCallback.consume(error != null ? new ExpressionEvaluationResult(null, new PropertyMetadata[0], false, false)
                    : JsonSerialization.deserializeExpressionEvaluationResult(result));
        });
    }

    // The trace panel passes a stream id: the traced files loaded so far for it.
    @Override
    public TraceVirtualFile[] getLoadedTracedSourceFiles(@NotNull String streamId)
    {
        return myCache.getTraceVirtualFilesByStreamId(streamId);
    }

    @Override
    public VirtualFile getLocalSourceFile(@NotNull String remoteFile)
    {
        return myCache.getLocalVirtualFileByRemoteUrl(remoteFile);
    }

    @Override
    public String getRemoteTracedFile(@NotNull VirtualFile virtualFile)
    {
        return myCache.getRemoteUrlByLocalUrl(virtualFile.getUrl());
    }

    @Override
    public ContextMetadata getContextMetadata(@NotNull String contextId)
    {
        return myCache.getContextMetadataById(contextId);
    }

    // Every event's stack, and the code elements and source of each file they name, are fetched
    // first, so that a loaded trace opens every event as the live one did.
    @Override
    public void saveTrace(@NotNull TraceSavedHandler handler)
    {
        // The counter starts at 1 for the final done.run, so nothing is written before every fetch
        // has been issued. Each fetch adds one and each reply removes one. For two missing stacks
        // and one file lacking both code elements and source, the count reaches 5, and the last of
        // the five decrements writes the file.
        AtomicInteger open = new AtomicInteger(1);
        Runnable done = () -> {
            if (open.decrementAndGet() > 0)
                return;
            try
            {
                // Each save creates a new temporary file, whose path goes to the handler on the
                // event thread.
                Path file = Files.createTempFile("trace-", ".trace.json");
                synchronized (this)
                {
                    // Written under the lock, so pushed messages and stored replies cannot change
                    // the trace during serialisation.
                    Files.write(file, myTrace.toString().getBytes(UTF_8));
                }
                ApplicationManager.getApplication().invokeLater(() -> handler.traceSaved(file.toString()));
            }
            catch (IOException e)
            {
                error(e);
            }
        };
        Set<String> fileIds = new HashSet<>();
        synchronized (this)
        {
            for (Object event : myTrace.getJSONArray("events"))
            {
                JSONObject body = (JSONObject)event;
                // The keys of an event body's files object are file ids.
                fileIds.addAll(body.getJSONObject("files").keySet());
                fetch("stacks", body.get("streamId") + "/" + body.get("eventId"), "getStack", body, open, done);
            }
        }
        for (String fileId : fileIds)
        {
            // Code elements are requested one file at a time, so fetch can pick that file's entry
            // out of the reply by its id.
            fetch("instrumentation", fileId, "getInstrumentation", new JSONObject().put("fileIds", List.of(fileId)), open, done);
            fetch("sources", fileId, "getSourceFile", new JSONObject().put("fileId", fileId), open, done);
        }
        done.run();
    }

    // Asks the server for what the holder lacks under the key; done runs once the reply is in.
    private void fetch(String holder, String key, String type, JSONObject params, AtomicInteger open, Runnable done)
    {
        // Anything already held needs no request and leaves the counter unchanged.
        if (held(holder).has(key))
            return;
        open.incrementAndGet();
        request(type, params, (result, error) -> {
            if (error != null)
                error(new IOException(error));
            else
                keep(holder, key, holder.equals("instrumentation") ? result.opt(key) : result);
            // done runs even on error, so a failed fetch does not block the save; the written file
            // then lacks that entry.
            done.run();
        });
    }

    // Replaces what the session held once the file is found to be a trace; streams, events and
    // changes are passed on as if they arrived.
    @Override
    public void loadTrace(@NotNull String selectedFile, @NotNull TraceLoadedHandler handler)
    {
        List<EventMetadataExtended> events = new ArrayList<>();
        JSONObject trace;
        try
        {
            trace = new JSONObject(new String(Files.readAllBytes(Paths.get(selectedFile)), UTF_8));
            JSONObject empty = newTrace();
            // Each of the six holders must exist with the same JSON type, so a file whose events
            // holder is an object is rejected as not a trace.
            for (String holder : empty.keySet())
                if (!empty.get(holder).getClass().isInstance(trace.opt(holder)))
                    throw new JSONException(selectedFile + " is not a trace");
            synchronized (this)
            {
                // myLoaded is set first, so pushes from a live connection are ignored from then
                // on; the cache is cleared so live files and elements do not mix with loaded ones.
                myLoaded = true;
                myTrace = trace;
                myCache.clear();
            }
            // Event metadata names the files, which the code elements refer to.
            for (Object event : trace.getJSONArray("events"))
                events.add(eventMetadata((JSONObject)event));
            putInstrumentation(trace.getJSONObject("instrumentation"));
        }
        catch (IOException | JSONException e)
        {
            error(e);
            return;
        }
        // The caller's handler runs first, then the registered ones. Contexts, events and changes
        // are then replayed in stored order; contexts come first because the event tree drops
        // events for streams it does not know.
        handler.traceLoaded(selectedFile);
        for (TraceLoadedHandler loadedHandler : myLoadedHandlers)
            loadedHandler.traceLoaded(selectedFile);
        for (Object context : trace.getJSONArray("contexts"))
            contextAdded((JSONObject)context);
        for (EventMetadataExtended metadata : events)
            eventAdded(metadata);
        for (Object change : trace.getJSONArray("changes"))
            contextChanged((JSONObject)change);
    }

    @Override
    public boolean isLoaded()
    {
        return myLoaded;
    }
}
