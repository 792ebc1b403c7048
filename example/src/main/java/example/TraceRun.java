/*
 * Runs the app under the trace run configuration, shows its console under the project's editors,
 * starts the process and walks the console with saving on. The process is destroyed even if the
 * walk fails. start is also used by TraceEvaluate.
 */
package example;

import com.intellij.execution.*;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.trace.execution.*;
import com.intellij.openapi.project.Project;
import java.io.File;
import java.net.ServerSocket;
import java.util.Map;

public class TraceRun {
  public static void run(String[] args) throws Exception {
    var app = Main.file(args[0]);
    var project = Main.project(app);
    RunContentDescriptor run = start(project, app);
    TraceConsole.show(project, run.getComponent());
    run.getProcessHandler().startNotify();
    try {
      TraceConsole.walk(project, args, true);
    }
    finally {
      run.getProcessHandler().destroyProcess();
    }
    System.exit(0);
  }

  /** The app run traced as the IDE's runner does it; the process not yet started. */
  static RunContentDescriptor start(Project project, File app) throws Exception {
    TraceNodeConfiguration configuration = TraceConfig.create(project);
    // Uses the first Node interpreter found; get(0) throws if none is found.
    String node = NodeDetectionUtil.listAllPossibleNodeInterpreters().get(0).getPath();
    // Binding port 0 makes the system choose a free port; the socket is closed when the block
    // ends, before the traced run needs the port.
    try (ServerSocket free = new ServerSocket(0)) {
      configuration.setTraceSettings(new TraceNodeRunConfigurationSettings(free.getLocalPort(), "", node, "", app.getParent(), app.getName(), "", Map.of(), true));
    }
    Executor executor = new Executor("Run");
    ExecutionResult result = configuration.getState(executor, new ExecutionEnvironment(executor, project, configuration)).execute(executor, () -> "Run");
    var console = result.getExecutionConsole();
    var descriptor = new RunContentDescriptor(console, result.getProcessHandler(), console.getComponent(), configuration.getName());
    // Registering the descriptor with the run content manager shows the run as the IDE's runner
    // would.
    ExecutionManager.getInstance(project).getContentManager().showRunContent(executor, descriptor);
    return descriptor;
  }
}
