package example;

import com.intellij.execution.*;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.icons.AllIcons;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.javascript.trace.debugger.ExpressionEvaluator;
import com.intellij.javascript.trace.execution.*;
import com.intellij.javascript.trace.execution.common.TraceSession;
import com.intellij.javascript.trace.settings.*;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.*;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.*;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.*;

import javax.swing.Icon;

/** trace-evaluate app.js offset expression...: evaluates each expression at the offset in the app run traced. */
public class TraceEvaluate {
  public static void run(String[] args) throws Exception {
    File app = new File(args[0]).getCanonicalFile();
    var project = new ProjectImpl(app.getParent());
    var file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(app));
    System.out.println("before the run: evaluator " + ExpressionEvaluator.getDebuggerEvaluator(project, file));
    var configuration = (TraceNodeConfiguration)TraceConfig.FACTORY.createTemplateConfiguration(project);
    try (ServerSocket free = new ServerSocket(0)) {
      configuration.setTraceSettings(new TraceNodeRunConfigurationSettings(
        free.getLocalPort(), "", NodeDetectionUtil.listAllPossibleNodeInterpreters().get(0).getPath(), "", app.getParent(), app.getName(),
        "", Collections.emptyMap(), true));
    }
    Executor executor = new Executor("Run");
    var handler = configuration.getState(executor, new ExecutionEnvironment(executor, project, configuration))
      .execute(executor, () -> "Run").getProcessHandler();
    // As the IDE's runner shows the run, and its trace panel applies the settings (realtime evaluation on).
    ExecutionManager.getInstance(project).getContentManager().showRunContent(executor, new RunContentDescriptor(null, handler, null, "trace"));
    var session = handler.getUserData(TraceSession.KEY);
    session.applySettings(new TraceSettings(true, TraceProjectSettings.EventFilterState.NULL_FILTER));
    CountDownLatch traced = new CountDownLatch(1), stopped = new CountDownLatch(1);
    session.onNewEvent(event -> traced.countDown());
    session.onSessionStopped(stopped::countDown);
    handler.startNotify();
    try {
      traced.await(10, TimeUnit.SECONDS);
      var evaluator = ExpressionEvaluator.getDebuggerEvaluator(project, file);
      for (int i = 2; i < args.length; i++) {
        CompletableFuture<XValue> value = new CompletableFuture<>();
        evaluator.evaluate(args[i], new XDebuggerEvaluator.XEvaluationCallback() {
          public void evaluated(XValue result) {
            value.complete(result);
          }

          public void errorOccurred(String error) {
            value.completeExceptionally(new Exception(error));
          }
        }, () -> Integer.parseInt(args[1]));
        print(value.get(10, TimeUnit.SECONDS), "", true);
      }
    }
    finally {
      handler.destroyProcess();
      stopped.await(5, TimeUnit.SECONDS);
    }
    System.out.println("after the run: evaluator " + ExpressionEvaluator.getDebuggerEvaluator(project, file));
  }

  /** As the variables view shows it; at top level with the children. */
  private static void print(XValue value, String indent, boolean expand) throws Exception {
    Node node = new Node();
    value.computePresentation(node);
    System.out.println(indent + value.getName() + " = " + node.myText.get(10, TimeUnit.SECONDS));
    if (node.myHasChildren && expand) {
      value.computeChildren(node);
      for (XValue child : node.myChildren.get(10, TimeUnit.SECONDS)) print(child, indent + "  ", false);
    }
  }

  private static class Node implements XValueNode, XValuePresentation.XValueTextRenderer {
    final StringBuilder myBuilder = new StringBuilder();
    final CompletableFuture<String> myText = new CompletableFuture<>();
    final CompletableFuture<List<XValue>> myChildren = new CompletableFuture<>();
    boolean myHasChildren;

    public void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren) {
      myHasChildren = hasChildren;
      presentation.renderValue(this);
      if (icon == AllIcons.Nodes.Function) myBuilder.append("  (function icon)");
      myText.complete(myBuilder.toString());
    }

    public void renderValue(String value) {
      myBuilder.append(value);
    }

    public void renderSpecialSymbol(String symbol) {
      myBuilder.append(symbol);
    }

    public void addChildren(List<XValue> children) {
      myChildren.complete(children);
    }
  }
}
