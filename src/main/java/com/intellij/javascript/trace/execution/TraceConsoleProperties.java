/*
 * Holds the console's switches: auto-scroll to the trace and realtime evaluation are on by
 * default, and closing trace files on session stop is off.
 */
package com.intellij.javascript.trace.execution;

public class TraceConsoleProperties {
  private boolean myAutoScrollToTrace = true;
  /**
   * With no initializer this starts as false.
   */
  private boolean myCloseTraceFilesOnSessionStop;
  private boolean myRealtimeEvaluationEnabled = true;

  public boolean getAutoScrollToTrace() { return myAutoScrollToTrace; }

  public void setAutoScrollToTrace(boolean autoScroll) { myAutoScrollToTrace = autoScroll; }

  public boolean needToCloseTraceFilesOnSessionStop() { return myCloseTraceFilesOnSessionStop; }

  public void setCloseTraceFilesOnSessionStop(boolean close) { myCloseTraceFilesOnSessionStop = close; }

  public boolean isRealtimeEvaluationEnabled() { return myRealtimeEvaluationEnabled; }

  public void setRealtimeEvaluationEnabled(boolean enabled) { myRealtimeEvaluationEnabled = enabled; }
}
