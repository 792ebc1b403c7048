/*
 * A snapshot handed to trace settings consumers, holding whether realtime evaluation is on and
 * which event filter to apply. Both fields are fixed when TraceSettingsManager builds it.
 */
package com.intellij.javascript.trace.settings;

import org.jetbrains.annotations.NotNull;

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
