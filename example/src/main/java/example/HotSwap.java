package example;

import com.intellij.javascript.debugger.JavaScriptDebugProcess;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.*;
import com.intellij.util.Url;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.jetbrains.liveEdit.*;
import com.jetbrains.liveEdit.update.*;
import org.jetbrains.debugger.Script;
import org.jetbrains.v8.V8Vm;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

/** {@code hot-swap <dir>}: a VM holding the folder's scripts (three or more); edits set on it through updateApplication. */
public class HotSwap {
  public static void run(String[] args) throws Exception {
    File[] ioFiles = new File(args[0]).getCanonicalFile().listFiles((d, n) -> n.endsWith(".js"));
    Arrays.sort(ioFiles);
    ProjectImpl project = new ProjectImpl(ioFiles[0].getParent());
    project.getMessageBus().connect(project).subscribe(Notifications.TOPIC, n -> System.out.println("  notification " + n));
    LiveEdit.registerUpdateConfiguration();
    JavaScriptFileType.INSTANCE.getName();
    V8Vm vm = new V8Vm();
    List<VirtualFile> files = new ArrayList<>();
    for (File f : ioFiles) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(f);
      Script script = () -> new Url(file.getUrl());
      files.add(file);
      vm.scripts.add(script);
      vm.sources.put(script, Files.readString(f.toPath()));
    }
    JavaScriptDebugProcess<?> process =
      (JavaScriptDebugProcess<?>)new XDebugSessionImpl(project, "app", s -> new JavaScriptDebugProcess<>(s, vm)).getDebugProcess();
    System.out.println("update policy: " + ApplicationUpdaterKt.getUpdatePolicy(process));
    update("nothing changed", process);
    edit(project, vm, files, 0, 1);
    edit(project, vm, files, 1, 1);
    update("edited " + files.get(0).getName() + " and " + files.get(1).getName(), process);
    vm.holdAnswers = true;
    for (int version = 2; version <= 3; version++) {
      edit(project, vm, files, 0, version);
      update("edited " + files.get(0).getName() + " to version " + version + " (the VM holds its answer back)", process);
    }
    System.out.println("answers held back: " + vm.heldAnswers.size() + "; giving the first");
    vm.heldAnswers.remove(0).run();
    System.out.println("sent afterwards: " + vm.heldAnswers.size() + "; the VM holds " + version(vm) + "; giving the answer");
    vm.holdAnswers = false;
    vm.heldAnswers.remove(0).run();
    System.out.println("the VM holds " + version(vm));
    vm.sources.remove(vm.scripts.get(2));
    update("the VM dropped " + files.get(2).getName(), process);
    ApplicationUpdaterKt.restart(process);
  }

  /** Replaces the file's text with the text the VM started with plus a version comment. */
  private static void edit(ProjectImpl project, V8Vm vm, List<VirtualFile> files, int index, int version) {
    String original = vm.sources.get(vm.scripts.get(index)).replaceAll("// version \\d+\n$", "");
    LiveEdit.edit(project, files.get(index), d -> d.setText(original + "// version " + version + "\n"));
  }

  private static String version(V8Vm vm) {
    String source = vm.sources.get(vm.scripts.get(0));
    return source.substring(source.lastIndexOf("//")).trim();
  }

  private static void update(String what, JavaScriptDebugProcess<?> process) {
    System.out.println(what + ": updateApplication");
    ((ApplicationInspectorImpl)ApplicationInspector.getInstance()).updateApplication(process).done(results -> {
      for (UpdateScriptResult r : results) {
        System.out.println("  result " + r.getFile().getName() + " " + r.getStatus() + (r.getExplanation() == null ? "" : ": " + r.getExplanation()));
      }
    });
  }
}
