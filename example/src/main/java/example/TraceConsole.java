package example;

import com.intellij.execution.Executor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.trace.execution.*;
import com.intellij.javascript.trace.execution.context.ContextTree;
import com.intellij.javascript.trace.execution.events.EventTree;
import com.intellij.javascript.trace.execution.session.TraceSessionImpl;
import com.intellij.javascript.trace.execution.stack.StackTree;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;

import java.awt.*;
import java.io.File;
import java.util.concurrent.*;
import java.util.function.Predicate;
import javax.swing.*;

import org.json.JSONObject;

/**
 * trace-console trace [seconds]: the console of a session without a process, the saved trace loaded with
 * its Load action; then {@link #walk}, as a person would, pausing the seconds for screenshots.
 */
public class TraceConsole {
  public static void run(String[] args) throws Exception {
    File trace = new File(args[0]).getAbsoluteFile();
    Project project = new ProjectImpl(trace.getParent());
    TraceNodeConfiguration configuration = (TraceNodeConfiguration)TraceConfig.FACTORY.createTemplateConfiguration(project);
    TracePanel panel = new TracePanel(configuration, new ExecutionEnvironment(new Executor("Run"), project, configuration),
                                      new TraceSessionImpl(null, 0, new JSONObject()), new TraceConsoleProperties(), new ConsoleViewImpl(project, true));
    SwingUtilities.invokeAndWait(panel::initUI);
    show(project, panel);
    menu("Load Trace...");
    JFileChooser chooser = find(JFileChooser.class, c -> true);
    call(() -> {
      chooser.setSelectedFile(trace);
      chooser.approveSelection();
      return null;
    });
    walk(project, args.length > 1 ? Long.parseLong(args[1]) : 0, false);
    System.exit(0);
  }

  /** The project's editors over the run's console, in a window. */
  static void show(Project project, JComponent console) throws Exception {
    call(() -> {
      JFrame frame = new JFrame("Trace");
      JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, FileEditorManager.getInstance(project), console);
      frame.add(split);
      frame.setSize(1280, 900);
      frame.setVisible(true);
      split.setDividerLocation(0.4);
      return null;
    });
  }

  /** The events, the last one's stack, its last call's values, trace and caller, the local source; filter, close, save, remove all. */
  static void walk(Project project, long seconds, boolean save) throws Exception {
    EventTree events = find(EventTree.class, t -> text(t).contains("expired"));
    System.out.println("events:\n" + call(() -> text(events)));
    SwingUtilities.invokeLater(() -> events.setSelectionRow(events.getRowCount() - 1));
    StackTree stack = find(StackTree.class, t -> t.getRowCount() > 0);
    System.out.println("stack of the last event:\n" + call(() -> {
      for (int row = 0; row < stack.getRowCount(); row++) stack.expandRow(row);
      stack.setSelectionRow(stack.getRowCount() - 1);
      return text(stack);
    }));
    JTextArea editor = find(JTextArea.class, a -> !a.isEditable() && a.getHighlighter().getHighlights().length > 0);
    ContextTree context = find(ContextTree.class, t -> true);
    System.out.println("its last call:\n" + call(() -> text(context) + "trace highlights: " + editor.getHighlighter().getHighlights().length
                                                   + ", tabs " + tabs(project)));
    action("Spy-js.Stack.GoToCaller", stack);
    System.out.println("go to caller selects: " + find(JTextArea.class, a -> a.getSelectedText() != null).getSelectedText());
    Thread.sleep(seconds * 1000);
    action("Spy-js.Stack.OpenSource", stack);
    System.out.println("open source: tabs " + call(() -> tabs(project)));
    click(find(AbstractButton.class, b -> "Event Filter".equals(b.getText())));
    JOptionPane filter = find(JOptionPane.class, p -> true);
    call(() -> {
      ((JTextArea)((JScrollPane)((Object[])filter.getMessage())[1]).getViewport().getView()).setText("setTimeout");
      filter.setValue(0);
      return null;
    });
    Thread.sleep(500);
    System.out.println("filter 'setTimeout':\n" + call(() -> text(events)));
    menu("Close All Trace Files");
    System.out.println("trace files closed: tabs " + call(() -> tabs(project)));
    if (save) {
      menu("Save Trace");
      JOptionPane saved = find(JOptionPane.class, p -> true);
      System.out.println(saved.getMessage());
      click(find(JButton.class, b -> "OK".equals(b.getText())));
    }
    Thread.sleep(seconds * 1000);
    menu("Remove All Events");
    Thread.sleep(500);
    System.out.println("removed all: '" + call(() -> text(events)) + "'");
  }

  private static String text(JTree tree) {
    StringBuilder rows = new StringBuilder();
    for (int row = 0; row < tree.getRowCount(); row++) {
      rows.append("  ".repeat(tree.getPathForRow(row).getPathCount())).append(((JLabel)tree.getCellRenderer().getTreeCellRendererComponent(
        tree, tree.getPathForRow(row).getLastPathComponent(), false, false, false, row, false)).getText()).append('\n');
    }
    return rows.toString();
  }

  private static String tabs(Project project) {
    FileEditorManager tabs = FileEditorManager.getInstance(project);
    String titles = "";
    for (int i = 0; i < tabs.getTabCount(); i++) titles += "[" + tabs.getTitleAt(i) + "]";
    return titles;
  }

  private static void action(String id, Component on) throws Exception {
    call(() -> {
      ActionManager.getInstance().getAction(id).actionPerformed(new AnActionEvent(on));
      return null;
    });
  }

  /** Chooses an item of the toolbar's menu of secondary actions. */
  private static void menu(String text) throws Exception {
    click(find(JButton.class, b -> "...".equals(b.getText())));
    JMenuItem item = find(JMenuItem.class, i -> text.equals(i.getText()));
    SwingUtilities.invokeLater(() -> {
      item.getParent().setVisible(false);
      item.doClick();
    });
  }

  private static void click(AbstractButton button) {
    SwingUtilities.invokeLater(button::doClick);
  }

  private static <T> T call(Callable<T> callable) throws Exception {
    FutureTask<T> task = new FutureTask<>(callable);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  /** Waits up to 15 seconds for a showing component of the type that passes the test. */
  private static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
    for (int i = 0; i < 150; i++, Thread.sleep(100)) {
      T found = call(() -> {
        for (Window window : Window.getWindows()) {
          T t = find(window, type, test);
          if (t != null) return t;
        }
        return null;
      });
      if (found != null) return found;
    }
    throw new IllegalStateException("no " + type.getSimpleName() + " shown");
  }

  private static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
    if (c.isShowing() && type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
    for (Component child : c instanceof Container && c.isShowing() ? ((Container)c).getComponents() : new Component[0]) {
      T t = find(child, type, test);
      if (t != null) return t;
    }
    return null;
  }
}
