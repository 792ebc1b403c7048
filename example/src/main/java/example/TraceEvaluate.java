/*
 * Runs the app traced, waits for the first traced event, then evaluates each of args[2] onward
 * with the debugger evaluator for the app's file and prints the values as the variables view shows
 * them. The evaluator is also printed before the run and after it has stopped. The run exits with
 * status 1 if any expression came back as an evaluator error.
 */
package example;

import com.intellij.icons.AllIcons;
import com.intellij.javascript.trace.debugger.ExpressionEvaluator;
import com.intellij.javascript.trace.execution.common.TraceSession;
import com.intellij.javascript.trace.settings.*;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.*;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import java.util.List;
import java.util.concurrent.*;
import javax.swing.Icon;

public class TraceEvaluate {
  public static void run(String[] args) throws Exception {
    var app = Main.file(args[0]);
    var project = Main.project(app);
    var file = Main.psi(project, app);
    Main.p("before the run: evaluator " + ExpressionEvaluator.getDebuggerEvaluator(project, file));
    var handler = TraceRun.start(project, app).getProcessHandler();
    TraceSession session = handler.getUserData(TraceSession.KEY);
    // The settings and both listeners are set before startNotify, so the first events and the stop
    // are not missed.
    session.applySettings(new TraceSettings(true, TraceProjectSettings.EventFilterState.NULL_FILTER));
    CountDownLatch traced = new CountDownLatch(1), stopped = new CountDownLatch(1);
    session.onNewEvent(event -> traced.countDown());
    session.onSessionStopped(stopped::countDown);
    handler.startNotify();
    boolean failed = false;
    try {
      // The await's result is ignored: with no event after 10 seconds, evaluation goes ahead
      // anyway.
      traced.await(10, TimeUnit.SECONDS);
      XDebuggerEvaluator evaluator = ExpressionEvaluator.getDebuggerEvaluator(project, file);
      for (int i = 2; i < args.length; i++) {
        CompletableFuture<XValue> value = new CompletableFuture<>();
        evaluator.evaluate(args[i], new XDebuggerEvaluator.XEvaluationCallback() {
          public void evaluated(XValue result) { value.complete(result); }
          public void errorOccurred(String error) { value.completeExceptionally(new Exception(error)); }
        }, () -> Integer.parseInt(args[1]));
        try {
          // Each value gets 10 seconds; a TimeoutException is not caught and ends the loop, and
          // the finally block still stops the process.
          print(value.get(10, TimeUnit.SECONDS), "", true);
        }
        catch (ExecutionException e) { // the evaluator's error as the result
          Main.p(args[i] + ": " + e.getCause().getMessage());
          failed = true;
        }
      }
    }
    finally {
      handler.destroyProcess();
      // Waits up to 5 seconds for the session-stopped callback before the last print.
      stopped.await(5, TimeUnit.SECONDS);
    }
    Main.p("after the run: evaluator " + ExpressionEvaluator.getDebuggerEvaluator(project, file));
    if (failed) System.exit(1);
  }

  /** As the variables view shows it; at top level with the children. */
  static void print(XValue value, String indent, boolean expand) throws Exception {
    // The node collects the presentation and children that the value hands back; each wait is 10
    // seconds.
    Node node = new Node();
    value.computePresentation(node);
    Main.p(indent + value.getName() + " = " + node.myText.get(10, TimeUnit.SECONDS));
    if (node.myHasChildren && expand) {
      value.computeChildren(node);
      // Children are printed with expand false, so only one level below the top is shown.
      for (XValue child : node.myChildren.get(10, TimeUnit.SECONDS)) print(child, indent + "  ", false);
    }
  }

  /**
   * Plays the part of a tree node and of a text renderer: the presentation renders its text into
   * the builder, and the futures complete when the value reports its text and its children.
   */
  static class Node implements XValueNode, XValuePresentation.XValueTextRenderer {
    final StringBuilder myBuilder = new StringBuilder();
    final CompletableFuture<String> myText = new CompletableFuture<>();
    final CompletableFuture<List<XValue>> myChildren = new CompletableFuture<>();
    boolean myHasChildren;

    public void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren) {
      myHasChildren = hasChildren;
      presentation.renderValue(this);
      // The text is complete once renderValue has returned; a function icon is noted, since the
      // icon does not show in text.
      myText.complete(myBuilder + (icon == AllIcons.Nodes.Function ? "  (function icon)" : ""));
    }

    public void renderValue(String value) { myBuilder.append(value); }

    public void renderSpecialSymbol(String symbol) { myBuilder.append(symbol); }

    public void addChildren(List<XValue> children) { myChildren.complete(children); }
  }
}
