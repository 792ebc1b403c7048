package com.intellij.javascript.trace.settings;

import org.jetbrains.annotations.NotNull;

/**
 * The settings a trace session runs with: whether expressions may be evaluated in the running app,
 * and which events and files the trace leaves out.
 */
public class TraceSettings {
  private final boolean myRealtimeEvaluationEnabled;
  private final TraceProjectSettings.EventFilterState myFilter;

  public TraceSettings(boolean realtimeEvaluationEnabled, @NotNull TraceProjectSettings.EventFilterState filter) {
    myRealtimeEvaluationEnabled = realtimeEvaluationEnabled;
    myFilter = filter;
  }

  public boolean isRealtimeEvaluationEnabled() {
    return myRealtimeEvaluationEnabled;
  }

  @NotNull
  public TraceProjectSettings.EventFilterState getFilter() {
    return myFilter;
  }
}
