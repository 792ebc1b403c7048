package com.intellij.javascript.trace.execution.session;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.javascript.trace.execution.common.ContextMetadata;
import com.intellij.javascript.trace.execution.common.EventDataReceivedHandler;
import com.intellij.javascript.trace.execution.common.EventDataReceivingHandler;
import com.intellij.javascript.trace.execution.common.EventMetadataExtended;
import com.intellij.javascript.trace.execution.common.EventMetadataReceivedHandler;
import com.intellij.javascript.trace.execution.common.EventStreamChangeType;
import com.intellij.javascript.trace.execution.common.EventStreamChangedHandler;
import com.intellij.javascript.trace.execution.common.EventStreamCommand;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationRequest;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationResult;
import com.intellij.javascript.trace.execution.common.FileLoadedHandler;
import com.intellij.javascript.trace.execution.common.NewEventStreamHandler;
import com.intellij.javascript.trace.execution.common.PropertyMetadata;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionScope;
import com.intellij.javascript.trace.execution.common.TraceLoadedHandler;
import com.intellij.javascript.trace.execution.common.TraceSavedHandler;
import com.intellij.javascript.trace.execution.common.TraceSession;
import com.intellij.javascript.trace.execution.common.TraceVirtualFile;
import com.intellij.javascript.trace.settings.TraceSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A trace session over the connection to the node trace server (one JSON message a line, as the
 * header of server/spyNode.js describes), or over a trace saved to a file. Listeners are called on
 * the connection's reader thread, or on the thread that loads a trace.
 */
public class TraceSessionImpl implements TraceSession
{
    /**
     * How long connecting is retried while the server starts.
     */
    private static final long CONNECT_TIMEOUT = 10000;

    private interface Reply
    {
        void received(@Nullable JSONObject result, @Nullable String error);
    }

    private final ProcessHandler myProcessHandler;
    private final int myPort;
    private final JSONObject myConfigJson;
    private final TraceSessionCache myCache = new TraceSessionCache();
    private final List<EventMetadataReceivedHandler> myEventHandlers = new CopyOnWriteArrayList<EventMetadataReceivedHandler>();
    private final List<NewEventStreamHandler> myContextHandlers = new CopyOnWriteArrayList<NewEventStreamHandler>();
    private final List<EventStreamChangedHandler> myChangeHandlers = new CopyOnWriteArrayList<EventStreamChangedHandler>();
    private final List<Consumer<VirtualFile>> myFileListeners = new CopyOnWriteArrayList<Consumer<VirtualFile>>();
    private final List<TraceLoadedHandler> myLoadedHandlers = new CopyOnWriteArrayList<TraceLoadedHandler>();
    private final List<Runnable> myStopListeners = new CopyOnWriteArrayList<Runnable>();
    private final List<Consumer<Exception>> myErrorListeners = new CopyOnWriteArrayList<Consumer<Exception>>();
    private final Map<Integer, Reply> myReplies = new ConcurrentHashMap<Integer, Reply>();
    private final AtomicInteger myLastId = new AtomicInteger();
    /**
     * What the session holds, as the server sent it: "contexts", "events" and "changes" (pushed
     * bodies in order), "stacks" by "streamId/eventId", "instrumentation" and "sources" by file id.
     * saveTrace writes it, loadTrace replaces it.
     */
    private JSONObject myTrace = newTrace();
    private Socket mySocket;
    private Writer myWriter;
    private volatile boolean myConnected;
    private volatile boolean myLoaded;
    private volatile boolean myStopped;
    private volatile TraceSettings mySettings;

    /**
     * The session connects to the server on the port once the process handler starts notifying,
     * and sends the configuration's config JSON first.
     */
    public TraceSessionImpl(@Nullable ProcessHandler processHandler, int port, @NotNull JSONObject configJson)
    {
        myProcessHandler = processHandler;
        myPort = port;
        myConfigJson = configJson;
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
        return new JSONObject("{contexts:[],events:[],changes:[],stacks:{},instrumentation:{},sources:{}}");
    }

    /**
     * Connects on a pooled thread, retrying until the server listens; an older connection is closed
     * once the new one stands. The server replays its contexts and events to the new connection, so
     * what the session held is dropped.
     */
    @Override
    public void reconnect()
    {
        ApplicationManager.getApplication().executeOnPooledThread(new Runnable()
        {
            @Override
            public void run()
            {
                long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT;
                Socket socket;
                while (true)
                {
                    try
                    {
                        socket = new Socket(InetAddress.getLoopbackAddress(), myPort);
                        break;
                    }
                    catch (IOException e)
                    {
                        if (myStopped || System.currentTimeMillis() > deadline)
                        {
                            error(e);
                            stopped();
                            return;
                        }
                    }
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
                Socket old;
                synchronized (TraceSessionImpl.this)
                {
                    old = mySocket;
                    mySocket = socket;
                    myTrace = newTrace();
                    myCache.clear();
                    try
                    {
                        myWriter = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    }
                    catch (IOException e)
                    {
                        error(e);
                        return;
                    }
                    myConnected = true;
                }
                close(old);
                request("config", myConfigJson, null);
                if (mySettings != null)
                    applySettings(mySettings);
                read(socket);
            }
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

    private void read(Socket socket)
    {
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; )
            {
                try
                {
                    received(new JSONObject(line));
                }
                catch (JSONException e)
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
            if (socket != mySocket)
                return;
            myConnected = false;
            myWriter = null;
        }
        for (Integer id : myReplies.keySet())
        {
            Reply reply = myReplies.remove(id);
            if (reply != null)
                reply.received(null, "the trace server closed the connection");
        }
        stopped();
    }

    private void stopped()
    {
        synchronized (this)
        {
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

    /**
     * Sends a request; the reply, or the error, goes to the given one (if any) on the reader thread.
     */
    private void request(String type, JSONObject params, @Nullable Reply reply)
    {
        int id = myLastId.incrementAndGet();
        if (reply != null)
            myReplies.put(id, reply);
        try
        {
            synchronized (this)
            {
                if (myWriter == null)
                    throw new IOException("the session is not connected to the trace server");
                myWriter.write(new JSONObject().put("id", id).put("type", type).put("params", params) + "\n");
                myWriter.flush();
            }
        }
        catch (IOException e)
        {
            if (reply != null && myReplies.remove(id) != null)
                reply.received(null, e.getMessage());
            else if (reply == null)
                error(e);
        }
    }

    /**
     * Fills the given holder of the trace with the result under the key, then runs next; an error
     * goes to the error listeners and next is not run.
     */
    private Reply hold(final String holder, final String key, final Runnable next)
    {
        return new Reply()
        {
            @Override
            public void received(JSONObject result, String error)
            {
                if (error != null)
                {
                    error(new IOException(error));
                    return;
                }
                synchronized (TraceSessionImpl.this)
                {
                    myTrace.getJSONObject(holder).put(key, result);
                }
                next.run();
            }
        };
    }

    private void received(JSONObject message)
    {
        if (message.has("id"))
        {
            Reply reply = myReplies.remove(message.optInt("id"));
            if (reply != null)
                reply.received(message.optJSONObject("result"), message.has("error") ? message.optString("error") : null);
            return;
        }
        // A loaded trace takes the place of the live one.
        if (myLoaded)
            return;
        String type = message.getString("type");
        JSONObject body = message.getJSONObject("body");
        String holder = type.equals("newContext") ? "contexts" : type.equals("newEvent") ? "events" : "changes";
        synchronized (this)
        {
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
        ContextMetadata context = new ContextMetadata(body.getString("id"));
        myCache.putContextMetadata(context);
        for (NewEventStreamHandler handler : myContextHandlers)
            handler.newEventStreamAdded(context);
    }

    private void contextChanged(JSONObject body)
    {
        EventStreamChangeType change = EventStreamChangeType.valueOf(body.getString("change"));
        for (EventStreamChangedHandler handler : myChangeHandlers)
            handler.eventStreamChanged(body.getString("streamId"), change);
    }

    private void eventAdded(EventMetadataExtended metadata)
    {
        for (EventMetadataReceivedHandler handler : myEventHandlers)
            handler.eventMetadataReceived(metadata);
    }

    /**
     * Decodes an event's metadata. A local file traced for the first time is mapped to its remote
     * URL, and the file listeners are told its trace changed.
     */
    private EventMetadataExtended eventMetadata(JSONObject body)
    {
        EventMetadataExtended metadata = JsonSerialization.deserializeEventMetadataExtended(body, myCache);
        for (String url : metadata.getFiles())
        {
            if (!url.startsWith("file:") || myCache.getLocalVirtualFileByRemoteUrl(url) != null)
                continue;
            VirtualFile local = LocalFileSystem.getInstance().findFileByIoFile(new File(URI.create(url)));
            if (local == null)
                continue;
            myCache.putRemoteUrlLocalVirtualFile(local, url);
            for (Consumer<VirtualFile> listener : myFileListeners)
                listener.consume(local);
        }
        return metadata;
    }

    /**
     * Makes the code elements of the files known, from the trace or else from the server, then runs
     * next.
     */
    private void loadInstrumentation(String[] fileIds, final Runnable next)
    {
        final List<String> missing = new ArrayList<String>(Arrays.asList(fileIds));
        missing.removeAll(Arrays.asList(myCache.getFileIdsWithLoadedInstrumentationMap()));
        JSONObject held = new JSONObject();
        synchronized (this)
        {
            for (String fileId : missing)
                if (myTrace.getJSONObject("instrumentation").has(fileId))
                    held.put(fileId, myTrace.getJSONObject("instrumentation").get(fileId));
        }
        if (held.length() == missing.size())
        {
            putInstrumentation(held);
            next.run();
            return;
        }
        request("getInstrumentation", new JSONObject().put("fileIds", missing), new Reply()
        {
            @Override
            public void received(JSONObject result, String error)
            {
                if (error != null)
                {
                    error(new IOException(error));
                    return;
                }
                synchronized (TraceSessionImpl.this)
                {
                    for (String fileId : result.keySet())
                        myTrace.getJSONObject("instrumentation").put(fileId, result.get(fileId));
                }
                putInstrumentation(result);
                next.run();
            }
        });
    }

    private void putInstrumentation(JSONObject files)
    {
        for (String fileId : files.keySet())
        {
            JSONObject entries = files.getJSONObject(fileId);
            for (String elementId : entries.keySet())
                myCache.putCodeElementId(elementId, StaticCodeElementParser.parseCodeElement(entries.getString(elementId), myCache));
        }
        myCache.addFileIdsWithLoadedInstrumentationMap(files.keySet());
    }

    /**
     * The file ids come in the metadata, so the code elements of the event's files are loaded first
     * (half the progress), then its stack entries, from the trace or else from the server.
     */
    @Override
    public Runnable getEvent(@NotNull final EventMetadataExtended metadata,
                             @NotNull final EventDataReceivingHandler receivingHandler,
                             @NotNull final EventDataReceivedHandler receivedHandler)
    {
        final String key = metadata.getStreamId() + "/" + metadata.getEventId();
        final String requestId = key + "#" + myLastId.incrementAndGet();
        final Runnable deliver = new Runnable()
        {
            @Override
            public void run()
            {
                if (myCache.isRequestCancelled(requestId))
                    return;
                JSONObject stack;
                synchronized (TraceSessionImpl.this)
                {
                    stack = myTrace.getJSONObject("stacks").getJSONObject(key);
                }
                try
                {
                    receivedHandler.eventDataReceived(JsonSerialization.deserializeStackBaseEntries(stack, myCache));
                }
                catch (JSONException e)
                {
                    error(e);
                }
            }
        };
        loadInstrumentation(metadata.getFileIds(), new Runnable()
        {
            @Override
            public void run()
            {
                if (myCache.isRequestCancelled(requestId))
                    return;
                receivingHandler.eventDataReceiving(0.5);
                boolean held;
                synchronized (TraceSessionImpl.this)
                {
                    held = myTrace.getJSONObject("stacks").has(key);
                }
                if (held)
                    deliver.run();
                else
                    request("getStack", JsonSerialization.serializeEventMetadata(metadata), hold("stacks", key, deliver));
            }
        });
        return new Runnable()
        {
            @Override
            public void run()
            {
                myCache.putCancelledRequestId(requestId);
            }
        };
    }

    @Override
    public void getTracedSourceFile(@NotNull final RuntimeFunctionScope scope, @NotNull final FileLoadedHandler handler)
    {
        final String fileId = scope.getFileId();
        final String streamId = scope.getEventMetadata().getStreamId();
        Runnable loaded = new Runnable()
        {
            @Override
            public void run()
            {
                TraceVirtualFile file = myCache.getTraceVirtualFileByIdAndStreamId(fileId, streamId);
                if (file == null)
                {
                    synchronized (TraceSessionImpl.this)
                    {
                        file = new TraceVirtualFile(JsonSerialization.deserializeSourceFile(myTrace.getJSONObject("sources").getJSONObject(fileId)), streamId);
                    }
                    myCache.putTraceVirtualFileIdAndStreamId(fileId, streamId, file);
                }
                handler.fileLoaded(file, scope);
            }
        };
        if (myCache.getTraceVirtualFileByIdAndStreamId(fileId, streamId) != null || hasSource(fileId))
            loaded.run();
        else
            request("getSourceFile", new JSONObject().put("fileId", fileId), hold("sources", fileId, loaded));
    }

    private synchronized boolean hasSource(String fileId)
    {
        return myTrace.getJSONObject("sources").has(fileId);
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

    /**
     * A loaded trace answers from the file, so it counts as running.
     */
    @Override
    public boolean isRunning()
    {
        return myLoaded || myConnected;
    }

    /**
     * This session talks to the node trace server.
     */
    @Override
    public boolean isNodeJsSession()
    {
        return true;
    }

    /**
     * Kept, and sent to the server whenever the session is connected.
     */
    @Override
    public void applySettings(@NotNull TraceSettings traceSettings)
    {
        mySettings = traceSettings;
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
        request("command", JsonSerialization.serializeEventStreamCommand(command), new Reply()
        {
            @Override
            public void received(JSONObject result, String error)
            {
                if (error != null)
                    error(new IOException(error));
            }
        });
    }

    /**
     * A failed evaluation is reported to the error listeners and answered with an empty result.
     */
    @Override
    public void evaluateExpression(@NotNull ExpressionEvaluationRequest evaluationRequest,
                                   @NotNull final Consumer<ExpressionEvaluationResult> evaluationCallback)
    {
        request("evaluate", JsonSerialization.serializeExpressionEvaluationRequest(evaluationRequest), new Reply()
        {
            @Override
            public void received(JSONObject result, String error)
            {
                if (error != null)
                    error(new IOException(error));
                evaluationCallback.consume(error != null ? new ExpressionEvaluationResult(null, new PropertyMetadata[0], false, false)
                        : JsonSerialization.deserializeExpressionEvaluationResult(result));
            }
        });
    }

    /**
     * The traced files loaded so far for one event stream: the trace panel passes a stream id.
     */
    @Override
    public TraceVirtualFile[] getLoadedTracedSourceFiles(@NotNull String fileName)
    {
        return myCache.getTraceVirtualFilesStreamId(fileName);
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
    public ContextMetadata getContextMetadata(@NotNull String contextFileId)
    {
        return myCache.getContextMetadataById(contextFileId);
    }

    /**
     * A live session first gets from the server what it does not hold yet (the stack of every
     * event, the code elements and sources of their files), then writes the trace to a new file in
     * the temporary folder.
     */
    @Override
    public void saveTrace(@NotNull final TraceSavedHandler handler)
    {
        final List<String> events = new ArrayList<String>();
        final Set<String> files = new LinkedHashSet<String>();
        final List<String> sources = new ArrayList<String>();
        synchronized (this)
        {
            JSONArray metadata = myTrace.getJSONArray("events");
            for (int i = 0; i < metadata.length() && !myLoaded; i++)
            {
                JSONObject event = metadata.getJSONObject(i);
                String key = event.getString("streamId") + "/" + event.getLong("eventId");
                if (!myTrace.getJSONObject("stacks").has(key))
                    events.add(key);
                files.addAll(event.getJSONObject("files").keySet());
            }
            for (String fileId : files)
                if (!myTrace.getJSONObject("sources").has(fileId))
                    sources.add(fileId);
        }
        final AtomicInteger left = new AtomicInteger(events.size() + sources.size() + 1);
        final Runnable write = new Runnable()
        {
            @Override
            public void run()
            {
                if (left.decrementAndGet() > 0)
                    return;
                try
                {
                    Path file = Files.createTempFile("trace-", ".spyjs.json");
                    synchronized (TraceSessionImpl.this)
                    {
                        Files.write(file, myTrace.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    handler.traceSaved(file.toString());
                }
                catch (IOException e)
                {
                    error(e);
                }
            }
        };
        for (String key : events)
        {
            String[] ids = key.split("/");
            request("getStack", new JSONObject().put("streamId", ids[0]).put("eventId", Long.parseLong(ids[1])), hold("stacks", key, write));
        }
        for (String fileId : sources)
            request("getSourceFile", new JSONObject().put("fileId", fileId), hold("sources", fileId, write));
        loadInstrumentation(files.toArray(new String[files.size()]), write);
    }

    /**
     * The saved trace takes the place of what the session held: the handlers are told it loaded,
     * then its event streams, events and stream changes are passed on as if they arrived.
     */
    @Override
    public void loadTrace(@NotNull String selectedFile, @NotNull TraceLoadedHandler handler)
    {
        List<EventMetadataExtended> events = new ArrayList<EventMetadataExtended>();
        JSONObject trace;
        try
        {
            trace = new JSONObject(new String(Files.readAllBytes(Paths.get(selectedFile)), StandardCharsets.UTF_8));
            synchronized (this)
            {
                myLoaded = true;
                myTrace = trace;
                myCache.clear();
            }
            for (int i = 0; i < trace.getJSONArray("events").length(); i++)
                events.add(eventMetadata(trace.getJSONArray("events").getJSONObject(i)));
            putInstrumentation(trace.getJSONObject("instrumentation"));
        }
        catch (IOException | JSONException e)
        {
            error(e);
            return;
        }
        handler.traceLoaded(selectedFile);
        for (TraceLoadedHandler loadedHandler : myLoadedHandlers)
            loadedHandler.traceLoaded(selectedFile);
        for (int i = 0; i < trace.getJSONArray("contexts").length(); i++)
            contextAdded(trace.getJSONArray("contexts").getJSONObject(i));
        for (EventMetadataExtended metadata : events)
            eventAdded(metadata);
        for (int i = 0; i < trace.getJSONArray("changes").length(); i++)
            contextChanged(trace.getJSONArray("changes").getJSONObject(i));
    }

    @Override
    public boolean isLoaded()
    {
        return myLoaded;
    }
}
