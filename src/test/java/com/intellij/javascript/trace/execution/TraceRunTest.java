/*
 * Starts a real Node process under the trace configuration on a small script and drives the trace
 * session end to end: events arrive, one event's stack is fetched and turned into a tree, source
 * is fetched, and the trace is saved and loaded again. Every session callback pushes into one
 * blocking queue and next() pulls results in arrival order, so the assertions depend on the order
 * in which callbacks fire. The process is destroyed in finally, so a failed assertion does not
 * leave node running.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.execution.*;
import com.intellij.execution.Executor;
import com.intellij.execution.process.*;
import com.intellij.execution.runners.*;
import com.intellij.javascript.trace.execution.code.*;
import com.intellij.javascript.trace.execution.common.*;
import com.intellij.javascript.trace.execution.session.*;
import com.intellij.javascript.trace.execution.stack.*;
import com.intellij.javascript.trace.settings.TraceProjectSettings.EventFilterState;
import org.json.*;
import org.junit.*;
import org.junit.rules.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import static org.junit.Assert.*;

public class TraceRunTest {
  @Rule public TemporaryFolder myDir = new TemporaryFolder();
  BlockingQueue<Object> myGot = new LinkedBlockingQueue<>();

  <T> T next() throws InterruptedException {
    // Waits up to 10 seconds and returns null on timeout; the unchecked cast lets each caller take
    // the type it expects, and fails at the call site if results arrive in another order.
    return (T)myGot.poll(10, TimeUnit.SECONDS);
  }

  static ProcessHandler start(TraceNodeConfiguration c, File app) throws Exception {
    // A socket bound to port 0 reveals a free port number; try-with-resources closes it before the
    // traced process uses that port.
    try (ServerSocket free = new ServerSocket(0)) {
      // The app runs from its own directory with no config file, and the final true turns on
      // child-process tracing.
      c.setTraceSettings(new TraceNodeRunConfigurationSettings(free.getLocalPort(), "", TraceNodeConfigurationTest.NODE, "", app.getParent(),
                                                               app.getName(), "", Map.of(), true));
    }
    var executor = new Executor("Run");
    // The session is attached to the returned process handler and read back under
    // TraceSession.KEY.
    return c.getState(executor, new ExecutionEnvironment(executor, c.getProject(), c)).execute(executor, () -> "Run").getProcessHandler();
  }

  @Test(timeout = 30000)
  public void runOpensSession() throws Exception {
    String code = "function f(a) { return a > 1 ? 'big' : 'small'; }\nfunction t() { throw 1; }\nf(2);\nsetTimeout(function () { f(0); try { t(); } catch (e) {} }, 10);\n";
    File app = myDir.newFile("app.js");
    Files.writeString(app.toPath(), code);
    ProcessHandler handler = start(TraceNodeConfigurationTest.config(myDir.getRoot(), "", "", ""), app);
    TraceSession session = handler.getUserData(TraceSession.KEY);
    session.onNewEvent(myGot::add);
    session.onContextChanged((stream, change) -> myGot.add(change));
    // Callbacks are registered before startNotify, so the first event is not lost.
    handler.startNotify();
    try {
      EventMetadataExtended program = next();
      assertTrue(program.isGlobalScope());
      EventMetadataExtended timer = next();
      assertTrue(timer.getFirstEntry().isFromSetTimeout());
      assertEquals(EventStreamChangeType.EXPIRED, next());
      session.getEvent(timer, progress -> {}, myGot::add);
      StackEntryBase[] entries = next();
      assertEquals("[c]:4:setTimeout", entries[0].getCodeElement().getFunc());
      StaticFuncStart f = (StaticFuncStart)entries[2].getCodeElement();
      assertEquals("a", f.getParameters()[0].getName());
      assertEquals(0, f.getCodeRange().getRowStart());
      // f(0) evaluates 0 > 1 as false, so the traced path goes through the conditional's alternate
      // 'small'.
      assertTrue(entries[4].getCodeElement() instanceof StaticConditionalAlternate);
      // go to caller selects the statement that made the call; a call that threw returned nothing
      StackNode[] nodes = new StackTreeStructure(entries, timer, EventFilterState.NULL_FILTER).getAllNodes();
      // Rows are zero-based: row 3 is the setTimeout line, and columns 25 to 30 cover "f(0);" in
      // it.
      assertEquals(new CodeRange(3, 25, 3, 30), nodes[1].getScope().getCallerRange(nodes[0].getScope()));
      // Columns 37 to 41 on the same row cover "t();", the call that threw.
      assertEquals(new CodeRange(3, 37, 3, 41), nodes[2].getScope().getCallerRange(nodes[0].getScope()));
      assertTrue(nodes[2].getScope().hasException() && !nodes[2].getScope().hasReturnValue());
      session.getTracedSourceFile(new RuntimeFunctionScope(timer, f, entries[1].getObjDump(), null), (file, scope) -> myGot.add(file));
      assertEquals(code, this.<TraceVirtualFile>next().getCode());
      assertEquals(f.getFile(), session.getRemoteTracedFile(session.getLocalSourceFile(f.getFile())));

      session.saveTrace(myGot::add);
      String saved = next();
      File bad = myDir.newFile("bad.json");
      Files.writeString(bad.toPath(), "{}");
      session.loadTrace(bad.getPath(), file -> {});
      assertFalse(session.isLoaded());
      // A session built from null, port 0 and empty settings serves only to load a saved trace.
      TraceSession loaded = new TraceSessionImpl(null, 0, new JSONObject());
      loaded.onNewEvent(myGot::add);
      loaded.loadTrace(saved, file -> {});
      assertTrue(loaded.isLoaded());
      // The two replayed events arrive in order, and their ids add up to 3.
      assertEquals(3, this.<EventMetadataExtended>next().getEventId() + this.<EventMetadataExtended>next().getEventId());
      loaded.getEvent(program, progress -> {}, myGot::add); // saved without being opened
      assertEquals(9, this.<StackEntryBase[]>next().length);
      // saveTrace reported the saved file's path, and the test deletes it.
      Files.delete(Paths.get(saved));
    }
    finally {
      handler.destroyProcess();
      assertTrue(handler.waitFor(5000));
    }
  }
}
