// Stand-in for the host IDE's V8 VM: the scripts the debugger knows, the sources the VM holds; a hot swap replaces a held source (answers can be held back).
package org.jetbrains.v8;

import org.jetbrains.concurrency.*;
import org.jetbrains.debugger.*;
import org.jetbrains.v8.liveEditProtocol.ScriptLiveChangeResult;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class V8Vm implements Vm, HotSwapScriptManager {
  public final List<Script> scripts = new ArrayList<>();
  public final Map<Script, String> sources = new ConcurrentHashMap<>();
  public boolean holdAnswers;
  public final List<Runnable> heldAnswers = new ArrayList<>();
  public ScriptManager getScriptManager() { return this; }
  public List<Script> getScripts() { return scripts; }
  public String getSource(Script script) { return sources.get(script); }
  public Promise<ScriptLiveChangeResult> setSourceOnRemote(Script script, CharSequence newSource, boolean dryRun) {
    AsyncPromise<ScriptLiveChangeResult> promise = new AsyncPromise<>();
    Runnable answer = () -> {
      if (!sources.containsKey(script)) {
        promise.setError(new RuntimeException("Script not found: " + script.getUrl()));
        return;
      }
      if (!dryRun) sources.put(script, newSource.toString());
      // Any new source is accepted with status OK; the IDE's V8 live edit has the VM compile it,
      // and the VM can refuse it.
      promise.setResult(new ScriptLiveChangeResult() {
        public ChangeStatus getStatus() { return ChangeStatus.OK; }
        public String getStatusExplanation() { return null; }
        public void doRecommended() { }
      });
    };
    if (holdAnswers) heldAnswers.add(answer); else answer.run();
    return promise;
  }
}
