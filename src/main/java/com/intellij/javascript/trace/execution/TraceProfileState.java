/*
 * Launches a trace run. It builds a process handler from the run configuration's command line and
 * puts a trace session on that handler. It then attaches a console to the process and returns a
 * split pane with the trace panel above the console output. The configuration is told it has
 * started only after all of this is built, and it is told it has stopped when the process
 * terminates.
 */
package com.intellij.javascript.trace.execution;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.javascript.trace.execution.common.TraceSession;
import com.intellij.javascript.trace.execution.session.TraceSessionImpl;
import com.intellij.openapi.project.Project;

import javax.swing.JSplitPane;

import org.jetbrains.annotations.NotNull;

/** Starts the trace server running the app and puts a trace session on the handler under TraceSession.KEY. */
public class TraceProfileState implements RunProfileState {
  private final Project myProject;
  private final ExecutionEnvironment myEnvironment;

  public TraceProfileState(@NotNull Project project, @NotNull ExecutionEnvironment environment) {
    myProject = project;
    myEnvironment = environment;
  }

  @Override
  public ExecutionResult execute(Executor executor, @NotNull ProgramRunner runner) throws ExecutionException {
    // Assumes the environment's run profile is a TraceRunConfiguration; any other profile fails
    // here with a ClassCastException.
    final TraceRunConfiguration configuration = (TraceRunConfiguration)myEnvironment.getRunProfile();
    OSProcessHandler processHandler = new OSProcessHandler(configuration.createCommandLine());
    // The listener is added before the handler is returned to the platform. Each termination
    // therefore reaches configurationStopped, which pairs with configurationStarted below.
    processHandler.addProcessListener(new ProcessListener() {
      @Override
      public void processTerminated(ProcessEvent event) {
        configuration.configurationStopped();
      }
    });
    TraceSessionImpl session = new TraceSessionImpl(processHandler, configuration.getProxyPort(), configuration.getConfigJson());
    // Storing the session on the handler lets code that holds only the process handler look up the
    // session.
    processHandler.putUserData(TraceSession.KEY, session);
    ConsoleView console = new ConsoleViewImpl(myProject, true);
    console.attachToProcess(processHandler);
    // initUI is called right after construction and before the panel is placed in the split pane,
    // so the panel's UI exists when it is laid out.
    TracePanel panel = new TracePanel(configuration, myEnvironment, session, new TraceConsoleProperties(), console);
    panel.initUI();
    JSplitPane component = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panel, console.getComponent());
    // The top trace panel gets 80% of any extra space when the split pane is resized, and the
    // console gets 20%.
    component.setResizeWeight(0.8);
    // This is reached only if every earlier step succeeded. If createCommandLine throws an
    // ExecutionException, neither configurationStarted nor configurationStopped runs.
    configuration.configurationStarted();
    // The supplier returns the split pane built above, and the platform drives the process through
    // the returned handler.
    return new DefaultExecutionResult(() -> component, processHandler);
  }
}
