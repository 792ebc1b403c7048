/*
 * Drives a live edit update against a V8Vm double. Each .js file in a folder becomes a script
 * whose source the VM holds, each edit appends a version line, and updateApplication prints every
 * script's status. It then has the VM hold its answers to queue two updates and releases them one
 * by one. Last it drops a script from the VM and restarts the process.
 */
package example;

import com.intellij.javascript.debugger.JavaScriptDebugProcess;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.jetbrains.liveEdit.*;
import com.jetbrains.liveEdit.update.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BiConsumer;
import org.jetbrains.debugger.Script;
import org.jetbrains.v8.V8Vm;

public class HotSwap {
  public static void run(String[] args) throws Exception {
    File[] ioFiles = Main.file(args[0]).listFiles((d, n) -> n.endsWith(".js"));
    // Sorting fixes the file order, so indexes 0, 1 and 2 name the same files each run, and at
    // least three files are needed.
    Arrays.sort(ioFiles);
    var project = Main.project(ioFiles[0]);
    project.getMessageBus().connect(project).subscribe(Notifications.TOPIC, n -> Main.p("  notification " + n));
    LiveEdit.registerUpdateConfiguration();
    JavaScriptFileType.INSTANCE.getName();
    V8Vm vm = new V8Vm();
    List<VirtualFile> files = new ArrayList<>();
    List<String> texts = new ArrayList<>();
    for (File f : ioFiles) {
      VirtualFile file = Main.vf(f);
      Script script = () -> new Url(file.getUrl());
      files.add(file);
      texts.add(Files.readString(f.toPath()));
      vm.scripts.add(script);
      // The VM starts with each file's text as read, so before any edit its sources match the
      // files.
      vm.sources.put(script, texts.get(texts.size() - 1));
    }
    // Each edit replaces the whole document with the original text plus one line, e.g. file 0 at
    // version 2 ends with "// version 2".
    BiConsumer<Integer, Integer> edit = (i, v) -> LiveEdit.edit(project, files.get(i), d -> d.setText(texts.get(i) + "// version " + v + "\n"));
    var process = (JavaScriptDebugProcess<?>)new XDebugSessionImpl(project, "app", s -> new JavaScriptDebugProcess<>(s, vm)).getDebugProcess();
    Main.p("update policy " + ApplicationUpdaterKt.getUpdatePolicy(process));
    update("nothing changed", process);
    edit.accept(0, 1);
    edit.accept(1, 1);
    update("edited " + files.get(0).getName() + ", " + files.get(1).getName(), process);
    vm.holdAnswers = true;
    for (int v = 2; v <= 3; v++) {
      edit.accept(0, v);
      update("edited " + files.get(0).getName() + " to version " + v + ", answer held back", process);
    }
    Main.p("held back: " + vm.heldAnswers.size() + "; giving the first");
    // Held answers are released oldest first, and the second one runs after holding is switched
    // off.
    vm.heldAnswers.remove(0).run();
    Main.p("held back: " + vm.heldAnswers.size() + "; VM has " + version(vm) + "; giving the answer");
    vm.holdAnswers = false;
    vm.heldAnswers.remove(0).run();
    Main.p("VM has " + version(vm));
    vm.sources.remove(vm.scripts.get(2));
    update("VM dropped " + files.get(2).getName(), process);
    ApplicationUpdaterKt.restart(process);
  }

  static String version(V8Vm vm) {
    String source = vm.sources.get(vm.scripts.get(0));
    // Returns the last // comment of the first script's source, e.g. "// version 3", so that
    // source must contain one.
    return source.substring(source.lastIndexOf("//")).trim();
  }

  static void update(String what, JavaScriptDebugProcess<?> process) {
    Main.p(what + ": updateApplication");
    ((ApplicationInspectorImpl)ApplicationInspector.getInstance()).updateApplication(process).done(results -> {
      // Printed when the update's promise is done, with the explanation only when there is one.
      for (UpdateScriptResult r : results) Main.p("  " + r.getFile().getName() + " " + r.getStatus() + (r.getExplanation() == null ? "" : ": " + r.getExplanation()));
    });
  }
}
