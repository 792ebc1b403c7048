/*
 * Drives the trace console as a person would. It looks for showing Swing components in all open
 * windows, clicks buttons and menu items, runs IDE actions, and prints what the trees and editor
 * tabs show. run builds a console panel over a session with no process, loads a trace file through
 * the "Load Trace..." menu and the file chooser, then calls walk; TraceRun calls walk for a live
 * process. Each step finds its component by polling for up to 15 seconds, so each step waits for
 * the UI to react to the step before it. All reads and changes of components go through the event
 * thread, by call, click or invokeAndWait.
 */
package example;

import com.intellij.execution.Executor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.trace.execution.*;
import com.intellij.javascript.trace.execution.context.ContextTree;
import com.intellij.javascript.trace.execution.events.EventTree;
import com.intellij.javascript.trace.execution.session.TraceSessionImpl;
import com.intellij.javascript.trace.execution.stack.StackNode;
import com.intellij.javascript.trace.execution.stack.StackTree;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import java.awt.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import javax.swing.*;
import org.json.JSONObject;

public class TraceConsole {
  public static void run(String[] args) throws Exception {
    var trace = Main.file(args[0]);
    Project project = Main.project(trace);
    TraceNodeConfiguration configuration = TraceConfig.create(project);
    var environment = new ExecutionEnvironment(new Executor("Run"), project, configuration);
    // Errors of the session are passed to Main.quit with a prefix.
    var session = new TraceSessionImpl(null, 0, new JSONObject());
    session.onError(e -> Main.quit("trace-console: " + e.getMessage()));
    var panel = new TracePanel(configuration, environment, session, new TraceConsoleProperties(), new ConsoleViewImpl(project, true));
    // invokeAndWait is used so the panel's UI exists before it is put in the window.
    SwingUtilities.invokeAndWait(panel::initUI);
    show(project, panel);
    menu("Load Trace...");
    // The chooser only appears after the menu click queued by menu, so find polls for it.
    JFileChooser chooser = find(JFileChooser.class, c -> true);
    // Selecting the file and approving it does what pressing Open in the dialog would do.
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(trace);
      chooser.approveSelection();
    });
    // The save step is skipped here; only TraceRun's call asks for it.
    walk(project, args, false);
    // Exits explicitly because the shown frames keep the AWT threads alive and the JVM would not
    // end when run returns.
    System.exit(0);
  }

  /** The project's editors over the run's console, in a window. */
  static void show(Project project, JComponent console) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame("Trace");
      JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, FileEditorManager.getInstance(project), console);
      frame.add(split);
      frame.setSize(1280, 900);
      frame.setVisible(true);
      // Set after setVisible because a proportional divider location has no effect until the split
      // pane has a size.
      split.setDividerLocation(0.4);
    });
  }

  /** As a person would, pausing args[1] seconds for screenshots; saves the trace if asked. */
  static void walk(Project project, String[] args, boolean save) throws Exception {
    // The pause is given in seconds, so "2" gives 2000 ms; with no args[1] the pauses are 0 and
    // take no time.
    long pause = args.length > 1 ? Long.parseLong(args[1]) * 1000 : 0;
    // Waits until a row of the event tree contains "expired", which happens only once the trace's
    // events are listed.
    EventTree events = find(EventTree.class, t -> text(t).contains("expired"));
    Main.p("events:\n" + call(() -> text(events)));
    // Selecting the last event fills the stack tree, which the next find waits for by requiring at
    // least one row.
    SwingUtilities.invokeLater(() -> events.setSelectionRow(events.getRowCount() - 1));
    StackTree stack = find(StackTree.class, t -> t.getRowCount() > 0);
    Main.p("stack of the last event:\n" + call(() -> {
      // getRowCount is read again on each pass and grows as rows expand, so the loop also expands
      // the children each expansion reveals, down to the deepest level.
      for (int row = 0; row < stack.getRowCount(); row++) stack.expandRow(row);
      stack.setSelectionRow(stack.getRowCount() - 1);
      return text(stack);
    }));
    JTextArea editor = find(JTextArea.class, a -> !a.isEditable() && a.getHighlighter().getHighlights().length > 0);
    ContextTree context = find(ContextTree.class, t -> true);
    Main.p("its last call:\n" + call(() -> text(context) + "trace highlights: " + editor.getHighlighter().getHighlights().length + ", tabs " + tabs(project)));
    action("Trace.Stack.GoToCaller", stack);
    // A root node has no caller, so the selection stays; otherwise the test waits for a text area
    // with selected text, which marks the caller's call.
    if (call(() -> stack.isRootNode((StackNode)stack.getSelectedNode()))) Main.p("go to caller: the frame has no caller");
    else Main.p("go to caller selects: " + find(JTextArea.class, a -> a.getSelectedText() != null).getSelectedText());
    Thread.sleep(pause);
    action("Trace.Stack.OpenSource", stack);
    Main.p("open source: tabs " + call(() -> tabs(project)));
    // "(" is expected to make the filter show an error dialog; find waits for an ERROR_MESSAGE
    // pane and throws after 15 seconds if none appears.
    filter("(");
    Main.p("filter '(': " + find(JOptionPane.class, p -> p.getMessageType() == JOptionPane.ERROR_MESSAGE).getMessage());
    click(find(JButton.class, b -> "OK".equals(b.getText())));
    filter("setTimeout");
    // No component change marks the filtered tree as ready, so a fixed half-second wait is used
    // instead.
    Thread.sleep(500);
    Main.p("filter 'setTimeout':\n" + call(() -> text(events)));
    menu("Close All Trace Files");
    Main.p("trace files closed: tabs " + call(() -> tabs(project)));
    if (save) {
      menu("Save Trace");
      Main.p(find(JOptionPane.class, p -> true).getMessage());
      click(find(JButton.class, b -> "OK".equals(b.getText())));
    }
    Thread.sleep(pause);
    menu("Remove All Events");
    Thread.sleep(500);
    // Quoted, so an empty tree prints as ''.
    Main.p("removed all: '" + call(() -> text(events)) + "'");
  }

  static void filter(String expression) throws Exception {
    click(find(AbstractButton.class, b -> "Event Filter".equals(b.getText())));
    // The filter dialog is told apart from other option panes by having an array as its message;
    // element 1 of that array is the scroll pane around the expression's text area.
    JOptionPane filter = find(JOptionPane.class, p -> p.getMessage() instanceof Object[]);
    SwingUtilities.invokeAndWait(() -> {
      ((JTextArea)((JScrollPane)((Object[])filter.getMessage())[1]).getViewport().getView()).setText(expression);
      // Setting the value closes the dialog as the first option (OK_OPTION, which is 0) would.
      filter.setValue(0);
    });
  }

  /**
   * Each row is rendered with the tree's own renderer, so the text matches what is drawn; the
   * renderer must return a JLabel. Rows are indented two spaces per path element, so a row whose
   * path has 3 elements gets 6 spaces. Callers run it through call because it reads the tree.
   */
  static String text(JTree tree) {
    String rows = "";
    for (int row = 0; row < tree.getRowCount(); row++) {
      var path = tree.getPathForRow(row);
      rows += "  ".repeat(path.getPathCount()) + ((JLabel)tree.getCellRenderer().getTreeCellRendererComponent(
        tree, path.getLastPathComponent(), false, false, false, row, false)).getText() + "\n";
    }
    return rows;
  }

  /**
   * Tab titles as "[a][b]"; the result is "" when no editor is open.
   */
  static String tabs(Project project) {
    FileEditorManager tabs = FileEditorManager.getInstance(project);
    String titles = "";
    for (int i = 0; i < tabs.getTabCount(); i++) titles += "[" + tabs.getTitleAt(i) + "]";
    return titles;
  }

  /**
   * The action gets an event built on the given component, so it acts on that component, here the
   * stack tree.
   */
  static void action(String id, Component on) throws Exception {
    SwingUtilities.invokeAndWait(() -> ActionManager.getInstance().getAction(id).actionPerformed(new AnActionEvent(on)));
  }

  /** Chooses an item of the toolbar's menu of secondary actions. */
  static void menu(String text) throws Exception {
    // The toolbar's "..." button opens the popup; the item is found only while that popup shows,
    // since find skips components that are not showing.
    click(find(JButton.class, b -> "...".equals(b.getText())));
    JMenuItem item = find(JMenuItem.class, i -> text.equals(i.getText()));
    // invokeLater, not invokeAndWait, because the item may open a modal dialog (chooser, message)
    // that would block this thread until closed. The popup is hidden first so it does not stay
    // over that dialog.
    SwingUtilities.invokeLater(() -> {
      item.getParent().setVisible(false);
      item.doClick();
    });
  }

  static void click(AbstractButton button) {
    // Queued for the same reason as in menu: a click that opens a modal dialog must not block the
    // calling thread.
    SwingUtilities.invokeLater(button::doClick);
  }

  /**
   * Runs the callable on the event thread and returns its result; an exception it throws comes
   * back from get wrapped in ExecutionException.
   */
  static <T> T call(Callable<T> callable) throws Exception {
    FutureTask<T> task = new FutureTask<>(callable);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  /** Waits up to 15 seconds for a showing component of the type that passes the test. */
  static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
    // 150 tries 100 ms apart give the 15 seconds; the sleep runs only after a try that found
    // nothing, and each search runs on the event thread.
    for (int i = 0; i < 150; i++, Thread.sleep(100)) {
      T found = call(() -> find(Window.getWindows(), type, test));
      if (found != null) return found;
    }
    throw new IllegalStateException("no " + type.getSimpleName() + " shown");
  }

  /**
   * Depth-first over showing components only, so the children of a hidden component are never
   * searched. The first match in window order and child order wins, and null means none.
   */
  static <T extends Component> T find(Component[] components, Class<T> type, Predicate<T> test) {
    for (Component c : components) {
      if (!c.isShowing()) continue;
      if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
      T t = c instanceof Container ? find(((Container)c).getComponents(), type, test) : null;
      if (t != null) return t;
    }
    return null;
  }
}
