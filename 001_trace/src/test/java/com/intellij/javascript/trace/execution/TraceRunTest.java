package com.intellij.javascript.trace.execution;

import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.trace.execution.code.StaticConditionalAlternate;
import com.intellij.javascript.trace.execution.code.StaticFuncStart;
import com.intellij.javascript.trace.execution.common.EventMetadataExtended;
import com.intellij.javascript.trace.execution.common.EventStreamChangeType;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionScope;
import com.intellij.javascript.trace.execution.common.StackEntryBase;
import com.intellij.javascript.trace.execution.common.TraceSession;
import com.intellij.javascript.trace.execution.common.TraceVirtualFile;
import com.intellij.javascript.trace.execution.session.TraceSessionImpl;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class TraceRunTest {
  @Rule public TemporaryFolder myDir = new TemporaryFolder();
  private final BlockingQueue<Object> myGot = new LinkedBlockingQueue<>();

  @SuppressWarnings("unchecked")
  private <T> T next() throws InterruptedException {
    return (T)myGot.poll(10, TimeUnit.SECONDS);
  }

  /** E4: the run starts the app under the trace server; its session gets events, stacks, sources and saves them. */
  @Test(timeout = 30000)
  public void runOpensSession() throws Exception {
    String code = "function f(a) { return a > 1 ? 'big' : 'small'; }\nf(2);\nsetTimeout(function () { f(0); }, 10);\n";
    Files.write(myDir.newFile("app.js").toPath(), code.getBytes());
    int port;
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    TraceNodeConfiguration c = TraceNodeConfigurationTest.config(myDir.getRoot(), "", "", "");
    c.setTraceSettings(new TraceNodeRunConfigurationSettings(port, "", TraceNodeConfigurationTest.NODE, "", myDir.getRoot().getPath(),
                                                             "app.js", "", Collections.emptyMap(), true));
    Executor executor = new Executor("Run");
    ProcessHandler handler = c.getState(executor, new ExecutionEnvironment(executor, c.getProject(), c)).execute(executor, () -> "Run")
      .getProcessHandler();
    TraceSession session = handler.getUserData(TraceSession.KEY);
    session.onNewEvent(myGot::add);
    session.onContextChanged((stream, change) -> myGot.add(change));
    handler.startNotify();
    try {
      EventMetadataExtended program = next();
      assertTrue(program.isGlobalScope());
      EventMetadataExtended timer = next();
      assertTrue(timer.getFirstEntry().isFromSetTimeout());
      assertEquals(EventStreamChangeType.EXPIRED, next());
      session.getEvent(timer, progress -> {}, myGot::add);
      StackEntryBase[] entries = next();
      assertEquals("[c]:3:setTimeout", entries[0].getCodeElement().getFunc());
      StaticFuncStart f = (StaticFuncStart)entries[1].getCodeElement();
      assertEquals("a", f.getParameters()[0].getName());
      assertEquals(0, f.getCodeRange().getRowStart());
      assertTrue(entries[2].getCodeElement() instanceof StaticConditionalAlternate);
      session.getTracedSourceFile(new RuntimeFunctionScope(timer, f, entries[1].getObjDump(), null), (file, scope) -> myGot.add(file));
      assertEquals(code, this.<TraceVirtualFile>next().getCode());
      assertEquals(f.getFile(), session.getRemoteTracedFile(session.getLocalSourceFile(f.getFile())));

      session.saveTrace(myGot::add);
      String saved = next();
      TraceSession loaded = new TraceSessionImpl(null, 0, new JSONObject());
      loaded.onNewEvent(myGot::add);
      loaded.loadTrace(saved, file -> {});
      assertTrue(loaded.isLoaded());
      assertEquals(1, this.<EventMetadataExtended>next().getEventId());
      assertEquals(2, this.<EventMetadataExtended>next().getEventId());
      loaded.getEvent(timer, progress -> {}, myGot::add);
      assertEquals(entries.length, this.<StackEntryBase[]>next().length);
      Files.delete(Paths.get(saved));
    }
    finally {
      handler.destroyProcess();
      assertTrue(handler.waitFor(5000));
    }
  }
}
