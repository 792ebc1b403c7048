/*
 * Contract for a running or loaded trace session: fetching event data and traced source files,
 * registering listeners for new events, contexts, file changes, loads, stops and errors, and
 * controlling the session itself. It also maps between remote traced files and local virtual
 * files, and can evaluate expressions and save or load a trace.
 */
package com.intellij.javascript.trace.execution.common;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javascript.trace.settings.TraceSettings;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;

public interface TraceSession {

    /**
     * Key for storing the session in IntelliJ user data.
     */
    Key<TraceSession> KEY = new Key<TraceSession>("spy-js.trace.session.key");

    /**
     * Returns a Runnable rather than a result; event data arrives through the two handlers.
     */
    Runnable getEvent(@NotNull EventMetadataExtended metadata,
                      @NotNull EventDataReceivingHandler receivingHandler,
                      @NotNull EventDataReceivedHandler receivedHandler);

    /**
     * Asynchronous; the handler receives the traced file together with the scope that asked for
     * it.
     */
    void getTracedSourceFile(@NotNull RuntimeFunctionScope scope,
                             @NotNull FileLoadedHandler handler);

    void onNewEvent(@NotNull EventMetadataReceivedHandler handler);

    void onNewContext(@NotNull NewEventStreamHandler handler);

    void onTraceFileChanged(@NotNull Consumer<VirtualFile> listener);

    void onContextChanged(@NotNull EventStreamChangedHandler handler);

    void onTraceLoaded(@NotNull TraceLoadedHandler handler);

    void onSessionStopped(Runnable listener);

    void onError(@NotNull Consumer<Exception> listener);

    ProcessHandler getProcessHandler();

    boolean isRunning();

    boolean isNodeJsSession();

    void reconnect();

    void applySettings(@NotNull TraceSettings traceSettings);

    TraceSettings getSettings();

    void executeInBrowser(@NotNull EventStreamCommand command);

    void evaluateExpression(@NotNull ExpressionEvaluationRequest evaluationRequest,
                            @NotNull Consumer<ExpressionEvaluationResult> evaluationCallback);

    /**
     * The traced files loaded so far for the stream.
     */
    TraceVirtualFile[] getLoadedTracedSourceFiles(@NotNull String streamId);

    VirtualFile getLocalSourceFile(@NotNull String remoteFile);

    /**
     * Reverse of getLocalSourceFile, mapping a local virtual file to its remote traced file name.
     */
    String getRemoteTracedFile(@NotNull VirtualFile virtualFile);

    ContextMetadata getContextMetadata(@NotNull String contextId);

    void saveTrace(@NotNull TraceSavedHandler handler);

    void loadTrace(@NotNull String selectedFile, @NotNull TraceLoadedHandler handler);

    boolean isLoaded();

}
