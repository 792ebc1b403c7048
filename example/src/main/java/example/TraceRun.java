package example;

import com.intellij.execution.*;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.trace.execution.TraceNodeConfiguration;
import com.intellij.javascript.trace.execution.TraceNodeRunConfigurationSettings;
import com.intellij.openapi.project.impl.ProjectImpl;

import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;

/**
 * trace-run app.js [seconds]: runs a node trace configuration on the app as the IDE's runner does (the
 * run content registered with the execution manager, shown in a window) and walks through its console
 * ({@link TraceConsole#walk}), saving the trace.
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
    RunContentDescriptor descriptor = new RunContentDescriptor(result.getExecutionConsole(), result.getProcessHandler(),
                                                               result.getExecutionConsole().getComponent(), configuration.getName());
    ExecutionManager.getInstance(project).getContentManager().showRunContent(executor, descriptor);
    TraceConsole.show(project, descriptor.getComponent());
    result.getProcessHandler().startNotify();
    try {
      TraceConsole.walk(project, args.length > 1 ? Long.parseLong(args[1]) : 0, true);
    }
    finally {
      result.getProcessHandler().destroyProcess();
      System.exit(0);
    }
  }
}
