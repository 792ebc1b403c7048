/*
 * Edits the project's event filter through a modal OK/Cancel dialog with two text areas, one for
 * event-name expressions and one for file-name expressions, one regular expression per line. On
 * OK, every non-blank line from both areas is compiled first. Only when all of them compile is a
 * new filter state stored in the project settings and the settings manager asked to apply it. A
 * syntax error shows its message and leaves both the stored and the applied filter unchanged.
 */
package com.intellij.javascript.trace.execution.actions;

import com.intellij.javascript.trace.settings.TraceProjectSettings;
import com.intellij.javascript.trace.settings.TraceSettingsManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.*;
import java.util.stream.Stream;

import javax.swing.*;

import static com.intellij.javascript.trace.TraceBundle.message;

public class SetEventFilterAction extends AnAction {
  private final Project myProject;
  private final TraceSettingsManager mySettingsManager;

  public SetEventFilterAction(Project project, TraceSettingsManager settingsManager) {
    super(message("console.trace.toolbar.filterText"), null, null);
    myProject = project;
    mySettingsManager = settingsManager;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    TraceProjectSettings settings = TraceProjectSettings.getInstance(myProject);
    // Each area is prefilled with the current expressions joined by newlines, so the same lines
    // round-trip back through the lines helper.
    JTextArea events = new JTextArea(String.join("\n", settings.getEventFilter().getEventNameRegularExpressions()), 4, 40);
    JTextArea files = new JTextArea(String.join("\n", settings.getEventFilter().getFileNameRegularExpressions()), 4, 40);
    Object[] form = {message("console.trace.filter.events"), new JScrollPane(events), message("console.trace.filter.files"), new JScrollPane(files)};
    if (JOptionPane.showConfirmDialog(null, form, message("console.trace.toolbar.filterText"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
      try {
        // Compiling only validates the patterns: the compiled Pattern objects are discarded, and
        // the plain strings are what gets stored. The first bad line, events before files, raises
        // the error.
        Stream.concat(lines(events).stream(), lines(files).stream()).forEach(Pattern::compile);
      }
      catch (PatternSyntaxException ex) { // the filter stays as it was
        JOptionPane.showMessageDialog(null, ex.getMessage(), message("console.trace.toolbar.filterText"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      // lines is called again here, building fresh lists from the same text that was just
      // validated.
      settings.setEventFilter(new TraceProjectSettings.EventFilterState(lines(events), lines(files)));
      mySettingsManager.applySettings();
    }
  }

  /**
   * Splits the area's text on newlines, trims each line and drops lines that are blank. Example:
   * text "  foo \n\n bar" gives [foo, bar], and text with only spaces and newlines gives an empty
   * list. Trimming also removes any leading or trailing spaces a pattern was meant to contain.
   */
  private static List<String> lines(JTextArea area) {
    List<String> lines = new ArrayList<String>();
    for (String line : area.getText().split("\n")) {
      if (!line.trim().isEmpty()) lines.add(line.trim());
    }
    return lines;
  }
}
