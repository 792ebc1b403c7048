package com.intellij.javascript.trace.settings;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Trace settings kept per project.
 */
public class TraceProjectSettings {

  /**
   * An event filter: regular expressions over event names and over file names; events and files
   * that match are left out of the trace.
   */
  public static class EventFilterState {
    /**
     * Leaves nothing out.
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
  }
}
