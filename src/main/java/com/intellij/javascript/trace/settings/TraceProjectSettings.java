/*
 * Holds per-project trace settings, fetched as a project service, with the current event filter.
 * The filter starts as one with no expressions. EventFilterState keeps two lists of regular
 * expressions, one for event names and one for file names, and tests a name against the matching
 * list. A name is hidden when any expression is found anywhere in it.
 */
package com.intellij.javascript.trace.settings;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class TraceProjectSettings {
  private EventFilterState myEventFilter = EventFilterState.NULL_FILTER;

  public static TraceProjectSettings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, TraceProjectSettings.class);
  }

  @NotNull
  public EventFilterState getEventFilter() {
    return myEventFilter;
  }

  /**
   * Replaces the filter object; TraceSettings built before this call keep a reference to the
   * previous one.
   */
  public void setEventFilter(@NotNull EventFilterState eventFilter) {
    myEventFilter = eventFilter;
  }

  /** Regular expressions over event and file names; what matches is left out. */
  public static class EventFilterState {
    /**
     * With both lists empty, find loops zero times and returns false, so this filter hides
     * nothing.
     */
    public static final EventFilterState NULL_FILTER =
      new EventFilterState(Collections.<String>emptyList(), Collections.<String>emptyList());

    private final List<String> myEventNameRegularExpressions;
    private final List<String> myFileNameRegularExpressions;

    public EventFilterState(@NotNull List<String> eventNameRegularExpressions, @NotNull List<String> fileNameRegularExpressions) {
      myEventNameRegularExpressions = eventNameRegularExpressions;
      myFileNameRegularExpressions = fileNameRegularExpressions;
    }

    @NotNull
    public List<String> getEventNameRegularExpressions() {
      return myEventNameRegularExpressions;
    }

    @NotNull
    public List<String> getFileNameRegularExpressions() {
      return myFileNameRegularExpressions;
    }

    public boolean hidesEvent(@NotNull String eventName) {
      return find(myEventNameRegularExpressions, eventName);
    }

    public boolean hidesFile(@NotNull String fileName) {
      return find(myFileNameRegularExpressions, fileName);
    }

    /**
     * Each expression is compiled again on every call and matched unanchored, so "test" also hides
     * "mytest.js". An invalid expression makes Pattern.compile throw PatternSyntaxException
     * instead of returning false.
     */
    private static boolean find(List<String> expressions, String text) {
      for (String expression : expressions) {
        if (Pattern.compile(expression).matcher(text).find()) {
          return true;
        }
      }
      return false;
    }
  }
}
