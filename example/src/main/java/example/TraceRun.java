package example;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.trace.execution.TraceNodeConfiguration;
import com.intellij.javascript.trace.execution.TraceNodeRunConfigurationSettings;
import com.intellij.javascript.trace.execution.code.StaticCodeElement;
import com.intellij.javascript.trace.execution.code.StaticProgramStart;
import com.intellij.javascript.trace.execution.common.EventMetadataExtended;
import com.intellij.javascript.trace.execution.common.EventStreamChangeType;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionScope;
import com.intellij.javascript.trace.execution.common.StackEntryBase;
import com.intellij.javascript.trace.execution.common.TraceSession;
import com.intellij.javascript.trace.execution.session.TraceSessionImpl;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Key;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * trace-run app.js: runs a node trace configuration on the app as the IDE's Run does, and prints
 * what the session's handlers get: the new stream, each event's metadata, the stack entries of the
 * first events with their code elements, one traced source file; then saves the trace, loads it
 * into a fresh session and prints its events again.
 */
public class TraceRun {
  public static void run(String[] args) throws Exception {
    File app = new File(args[0]).getAbsoluteFile();
    ProjectImpl project = new ProjectImpl(app.getParent());
    TraceNodeConfiguration configuration = (TraceNodeConfiguration)TraceConfig.FACTORY.createTemplateConfiguration(project);
    int port;
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    String node = NodeDetectionUtil.listAllPossibleNodeInterpreters().get(0).getPath();
    configuration.setTraceSettings(new TraceNodeRunConfigurationSettings(port, "", node, "", app.getParent(), app.getName(), "",
                                                                         Collections.emptyMap(), true));
    Executor executor = new Executor("Run");
    ExecutionResult result = configuration.getState(executor, new ExecutionEnvironment(executor, project, configuration))
      .execute(executor, () -> "Run");
    ProcessHandler handler = result.getProcessHandler();
    TraceSession session = handler.getUserData(TraceSession.KEY);
    List<EventMetadataExtended> events = new CopyOnWriteArrayList<>();
    CountDownLatch expired = new CountDownLatch(1), stopped = new CountDownLatch(1);
    listen(session, events);
    session.onContextChanged((streamId, change) -> {
      System.out.println("stream " + change.name().toLowerCase());
      if (change == EventStreamChangeType.EXPIRED) expired.countDown();
    });
    session.onSessionStopped(() -> {
      System.out.println("session stopped");
      stopped.countDown();
    });
    handler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        System.out.print("app " + outputType + ": " + event.getText());
      }
    });
    // The runner starts the handler's notification once the IDE listens; the session connects then.
    handler.startNotify();
    try {
      if (!expired.await(10, TimeUnit.SECONDS)) System.out.println("the app did not end in time");
      for (EventMetadataExtended event : events.subList(0, Math.min(2, events.size()))) printStack(session, event);
      String[] saved = new String[1];
      CountDownLatch done = new CountDownLatch(1);
      session.saveTrace(file -> {
        saved[0] = file;
        done.countDown();
      });
      done.await(5, TimeUnit.SECONDS);
      System.out.println("trace saved (" + Files.size(Paths.get(saved[0])) + " bytes)");

      TraceSession loaded = new TraceSessionImpl(null, 0, new JSONObject());
      listen(loaded, new CopyOnWriteArrayList<>());
      loaded.loadTrace(saved[0], file -> System.out.println("trace loaded into a fresh session, loaded=" + loaded.isLoaded()));
      printStack(loaded, events.get(events.size() - 1));
      Files.delete(Paths.get(saved[0]));
    }
    finally {
      handler.destroyProcess();
      stopped.await(5, TimeUnit.SECONDS);
      handler.waitFor(5000);
    }
  }

  private static void listen(TraceSession session, List<EventMetadataExtended> events) {
    session.onNewContext(context -> System.out.println("new stream " + context.getId()));
    session.onNewEvent(event -> {
      events.add(event);
      System.out.println("event " + event.getEventId() + ": " + event.getFirstEntry().getPageEvent() + ", global " + event.isGlobalScope()
                         + ", files " + String.join(" ", event.getFiles()) + ", args " + event.getFirstEntry().getObjDump()
                         + ", returned " + event.getLastEntry().getObjDump());
    });
    session.onError(e -> System.out.println("session error: " + e.getMessage()));
  }

  private static void printStack(TraceSession session, EventMetadataExtended event) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    StackEntryBase[][] entries = new StackEntryBase[1][];
    session.getEvent(event, progress -> System.out.println("event " + event.getEventId() + " data " + Math.round(progress * 100) + "%"),
                     received -> {
                       entries[0] = received;
                       done.countDown();
                     });
    if (!done.await(5, TimeUnit.SECONDS)) return;
    for (StackEntryBase entry : entries[0]) {
      StaticCodeElement element = entry.getCodeElement();
      System.out.println("  " + (entry.getId() != null ? "statement " + entry.getId()
                                 : element.getClass().getSimpleName().replace("Static", "") + " " + element.getFunc() + " at "
                                   + element.getCodeRange() + (entry.getObjDump() != null ? " dump " + entry.getObjDump() : "")));
    }
    if (event.getEventId() != 1 || !(entries[0][0].getCodeElement() instanceof StaticProgramStart)) return;
    RuntimeFunctionScope scope = new RuntimeFunctionScope(event, (StaticProgramStart)entries[0][0].getCodeElement(), null);
    CountDownLatch loaded = new CountDownLatch(1);
    session.getTracedSourceFile(scope, (file, s) -> {
      System.out.println("traced source " + file.getUrl() + " of stream " + file.getStreamId() + ", " + file.getCode().split("\n").length
                         + " lines, local file " + session.getLocalSourceFile(file.getUrl()));
      loaded.countDown();
    });
    loaded.await(5, TimeUnit.SECONDS);
  }
}
