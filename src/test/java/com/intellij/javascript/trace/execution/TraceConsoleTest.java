/*
 * Tests the trace console's stack tree, toolbar settings, anonymous-function labels, file
 * filtering and result editor. They use a session cache that maps file id 1 to an app script and
 * id 2 to a script under node_modules. Helpers parse compact code-element strings through that
 * cache and build stack nodes from flat triples.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.execution.Executor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.trace.editor.*;
import com.intellij.javascript.trace.execution.code.*;
import com.intellij.javascript.trace.execution.common.*;
import com.intellij.javascript.trace.execution.context.*;
import com.intellij.javascript.trace.execution.events.*;
import com.intellij.javascript.trace.execution.session.*;
import com.intellij.javascript.trace.execution.stack.*;
import com.intellij.javascript.trace.settings.*;
import com.intellij.javascript.trace.settings.TraceProjectSettings.EventFilterState;
import com.intellij.openapi.project.impl.*;
import org.json.*;
import org.junit.*;

import java.util.*;
import javax.swing.*;

import static org.junit.Assert.*;

public class TraceConsoleTest {
  TraceSessionCache myCache = new TraceSessionCache();
  EventMetadata myEvent = new EventMetadata("s", 1);
  ProjectImpl myProject = new ProjectImpl(".");

  {
    // The last field of each element string is a file id resolved here. Id 2 shows in labels as
    // lib util.
    myCache.putRemoteUrlFileId("1", "file:///app/app.js");
    myCache.putRemoteUrlFileId("2", "file:///app/node_modules/lib/util.js");
  }

  <T extends StaticCodeElement> T el(String element) {
    // Unchecked cast to whatever element type the call site needs.
    return (T)StaticCodeElementParser.parseCodeElement(element, myCache);
  }

  /**
   * Entries are triples of element string, time as a Double, and value. A count not divisible by 3
   * drops the trailing entries.
   */
  StackNode[] stack(EventFilterState filter, Object... entries) {
    StackEntryBase[] e = new StackEntryBase[entries.length / 3];
    for (int i = 0; i < e.length; i++) e[i] = new StackEntryBase(el((String)entries[3 * i]), (Double)entries[3 * i + 1], entries[3 * i + 2]);
    return new StackTreeStructure(e, null, filter).getAllNodes();
  }

  @Test
  public void stackTree() {
    // Program runs from time 0 to 2, giving 2 ms. The function runs from 1 to 1.5, giving 0.5 ms.
    // Its parameter n takes 5 from the JSON array, and the R entry supplies return value 25.
    StackNode[] nodes = stack(EventFilterState.NULL_FILTER, "0,0,9,0,PS,program,1", 0., null,
                              "2,0,4,1,FS,[c]:3:forEach,2;2,10,2,11,n", 1., new JSONArray("[5]"),
                              "3,2,3,14,R,[c]:3:forEach,2", 1.2, "25", "4,0,4,1,FE,[c]:3:forEach,2", 1.5, "25", "9,0,9,0,PE,program,1", 2., null);
    assertEquals("app  (program)  2 ms", nodes[0].getText());
    assertEquals("lib util  anonymous 3  passed to forEach  0.5 ms", nodes[1].getText());
    assertSame(nodes[0], nodes[1].getParentStackNode());
    RuntimeFunctionScope scope = nodes[1].getScope();
    assertEquals("n=5 25", scope.getArguments()[0].getName() + "=" + scope.getArguments()[0].getValue() + " " + scope.getReturnValue());
  }

  @Test
  public void goToCallerOfTopLevelFrameDoesNothing() throws Exception {
    // A one-entry stack whose only node is the program frame.
    var structure = new StackTreeStructure(new StackEntryBase[]{new StackEntryBase(el("0,0,9,0,PS,program,1"), 0., null)}, null, EventFilterState.NULL_FILTER);
    // Reflection reaches createStackTreeView because it is not public.
    var view = TracePanel.class.getDeclaredMethod("createStackTreeView", StackTreeStructure.class, TraceSettingsManager.class);
    view.setAccessible(true);
    var c = new TraceNodeConfiguration(myProject, null, "t");
    var panel = new TracePanel(c, new ExecutionEnvironment(new Executor("Run"), myProject, c), new TraceSessionImpl(null, 0, new JSONObject()),
                               new TraceConsoleProperties(), new ConsoleViewImpl(myProject, true));
    panel.initUI();
    var tree = (StackTree)view.invoke(panel, structure, new TraceSettingsManager(myProject, new TraceConsoleProperties()));
    tree.stackNodeCallerTraceRequested(structure.getAllNodes()[0]); // threw before: its caller is the scope-less root
  }

  @Test
  public void toolbarToSettings() {
    // The consumer collects settings in delivery order. The first entry has realtime evaluation on
    // and a filter built from ^setT that hides setTimeout tick. The second, delivered after
    // setLoaded(true), has realtime evaluation off.
    TraceConsoleProperties properties = new TraceConsoleProperties();
    TraceSettingsManager manager = new TraceSettingsManager(myProject, properties);
    List<TraceSettings> got = new ArrayList<>();
    manager.addSettingsConsumer(got::add);
    TraceSession session = new TraceSessionImpl(null, 0, new JSONObject());
    JToolBar toolbar = (JToolBar)new TraceToolbarPanel(myProject, session, properties, new JPanel(),
                                                       new EventTree(manager, session::isRunning, true), () -> {}, manager).getComponent(0);
    ((JToggleButton)toolbar.getComponentAtIndex(6)).doClick();
    assertFalse(properties.getAutoScrollToTrace());
    TraceProjectSettings.getInstance(myProject).setEventFilter(new EventFilterState(List.of("^setT"), List.of()));
    manager.applySettings();
    manager.setLoaded(true);
    manager.applySettings();
    assertTrue(got.get(0).isRealtimeEvaluationEnabled() && got.get(0).getFilter().hidesEvent("setTimeout tick"));
    assertFalse(got.get(1).isRealtimeEvaluationEnabled());
  }

  @Test
  public void anonymousPrefixes() {
    StackNode root = new StackNode();
    String texts = "";
    // Bracketed names become labels: [i]:1 reads anonymous 1 self-invoked, [r]:2:make reads
    // anonymous 2 returned by make, [a]:4 reads anonymous 4, and [c] stays as written.
    for (String f : new String[]{"[i]:1", "[r]:2:make", "[a]:4", "[c]"}) {
      texts += root.createChild(new RuntimeFunctionScope(myEvent, el("0,0,1,0,FS," + f + ",1"), null, null)).getText() + "|";
    }
    assertEquals("app  anonymous 1  self-invoked  |app  anonymous 2  returned by make  |app  anonymous 4  |app  [c]  |", texts);
  }

  @Test
  public void filterHidesFiles() {
    // With node_modules in the second list, sq from file 2 is hidden, leaving program and cb. cb
    // then hangs directly under program.
    StackNode[] nodes = stack(new EventFilterState(List.of(), List.of("node_modules")), "0,0,9,0,PS,program,1", 0., null,
                              "2,0,4,1,FS,sq,2", 1., null, "5,0,6,1,FS,cb,1", 1., null, "6,0,6,1,FE,cb,1", 1., null,
                              "4,0,4,1,FE,sq,2", 1., null, "9,0,9,0,PE,program,1", 2., null);
    assertEquals(2, nodes.length);
    assertSame(nodes[0], nodes[1].getParentStackNode());
    assertEquals("cb", nodes[1].getName());
  }

  @Test
  public void resultEditorFollowsContext() {
    TraceVirtualFile file = new TraceVirtualFile(new SourceFile("file:///app/app.js", "function f(a) {\n  return a ? 1 : 2;\n}\nf(1);\n"), "s");
    StackNode root = new StackNode();
    RuntimeFunctionScope f = new RuntimeFunctionScope(myEvent, el("0,0,2,1,FS,f,1;0,11,0,12,a"), new JSONArray("[1]"), null);
    f.addStatement(el("1,13,1,14,CDC,f,1"));
    f.addReturnStatement(el("1,2,1,19,R,f,1"));
    file.setContext(StackFrameContext.create((StackFrameContext)null, root.createChild(f)));
    var editor = new TraceResultEditor(myProject, file);
    JTextArea area = (JTextArea)editor.getEditor().getContentComponent();
    assertEquals(5, area.getHighlighter().getHighlights().length); // a, return value, function, branch, return
    file.setContext(StackFrameContext.create((StackFrameContext)null,
                                             root.createChild(new RuntimeFunctionScope(myEvent, el("0,0,4,0,PS,program,1"), null))));
    var h = area.getHighlighter().getHighlights();
    assertEquals("1 0", h.length + " " + h[0].getStartOffset());
    // Once disposed, the editor no longer follows context changes, so restoring f's context adds
    // no highlights.
    com.intellij.openapi.util.Disposer.dispose(editor);
    file.setContext(StackFrameContext.create((StackFrameContext)null, root.createChild(f)));
    assertEquals(0, area.getHighlighter().getHighlights().length);
  }
}
