/*
 * Pushes edited JavaScript to a V8 VM through ApplicationInspectorImpl and checks what it reports.
 * start builds a project whose notifications append to got, then registers b.js and a.js as
 * scripts with empty sources. update optionally rewrites a.js, then runs one update whose per-file
 * statuses also land in got.
 */
package com.jetbrains.liveEdit.update;

import com.intellij.javascript.debugger.*;
import com.intellij.lang.javascript.*;
import com.intellij.notification.*;
import com.intellij.openapi.project.impl.*;
import com.intellij.openapi.vfs.*;
import com.intellij.util.*;
import com.intellij.xdebugger.impl.*;
import com.jetbrains.liveEdit.*;
import example.*;
import org.jetbrains.concurrency.*;
import org.jetbrains.debugger.*;
import org.jetbrains.v8.*;
import org.jetbrains.v8.liveEditProtocol.*;
import org.junit.*;
import org.junit.rules.*;

import java.util.*;

import static org.junit.Assert.assertEquals;

public class HotSwapTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();
  JavaScriptDebugProcess<?> process;
  VirtualFile a;
  List<String> got = new ArrayList<>();

  V8Vm start(V8Vm vm) throws Exception {
    // Only the side effect of reaching the file type matters here; the returned name is discarded.
    JavaScriptFileType.INSTANCE.getName();
    var project = new ProjectImpl(dir.getRoot().getPath());
    project.getMessageBus().connect(project).subscribe(Notifications.TOPIC, n -> got.add(n.toString()));
    process = new JavaScriptDebugProcess<>(new XDebugSessionImpl(project, "s", s -> null), vm);
    // Each file is added at index 0, so scripts ends as [a.js, b.js] and a is left pointing at
    // a.js.
    for (String name : List.of("b.js", "a.js")) {
      VirtualFile file = a = LocalFileSystem.getInstance().findFileByIoFile(dir.newFile(name));
      Script script = () -> new Url(file.getUrl());
      vm.scripts.add(0, script);
      vm.sources.put(script, "");
    }
    return vm;
  }

  void update(String text) {
    // A null text skips the edit and only runs the update.
    if (text != null) LiveEdit.edit(process.getSession().getProject(), a, d -> d.setText(text));
    ((ApplicationInspectorImpl)ApplicationInspector.getInstance()).updateApplication(process)
      .done(results -> results.forEach(r -> got.add(r.getFile().getName() + " " + r.getStatus())));
  }

  @Test
  public void setsChangedScriptsOnVm() throws Exception {
    V8Vm vm = start(new V8Vm());
    // Nothing has changed yet, so the only output is the Nothing to update notification.
    update(null);
    update("a(2)");
    // scripts.get(1) is b.js, and dropping its source makes b.js report CHANGED.
    vm.sources.remove(vm.scripts.get(1));
    update(null);
    assertEquals("[INFORMATION: s: Nothing to update, a.js OK, b.js CHANGED]", got.toString());
    assertEquals("a(2)", vm.sources.get(vm.scripts.get(0)));
  }

  @Test
  public void followUpAfterEveryStatus() throws Exception {
    var answers = new ArrayList<AsyncPromise<ScriptLiveChangeResult>>();
    start(new V8Vm() {
      public Promise<ScriptLiveChangeResult> setSourceOnRemote(Script script, CharSequence text, boolean dryRun) {
        got.add(text.toString());
        answers.add(new AsyncPromise<>());
        return answers.get(answers.size() - 1);
      }
    });
    for (var status : ScriptLiveChangeResult.ChangeStatus.values()) {
      for (int v = 1; v <= 3; v++) update(status + "" + v);
      // This loop runs once and resolves only the newest pending answer of the round.
      for (int i = answers.size() - 1; i < answers.size(); i++) {
        answers.get(i).setResult(new ScriptLiveChangeResult() {
          public ChangeStatus getStatus() { return status; }
          public String getStatusExplanation() { return null; }
          public void doRecommended() { }
        });
      }
    }
    // Each round sends its first text, reports that status for all three updates, then sends the
    // round's last text once.
    assertEquals("[OK1, a.js OK, a.js OK, a.js OK, OK3, CHANGED1, a.js CHANGED, a.js CHANGED, a.js CHANGED, CHANGED3]", got.toString());
  }
}
