/*
 * Builds a new TraceSettings on each applySettings call from the console properties, the loaded
 * flag and the project's current event filter, and passes it to every registered consumer. A
 * consumer added later sees only later calls. setLoaded changes nothing until applySettings runs
 * again.
 */
package com.intellij.javascript.trace.settings;

import com.intellij.javascript.trace.execution.TraceConsoleProperties;
import com.intellij.openapi.project.Project;
import com.intellij.util.Consumer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Realtime evaluation is off once a loaded trace is shown. */
public class TraceSettingsManager {
  private final Project myProject;
  private final TraceConsoleProperties myProperties;
  /**
   * Iteration in applySettings works on a snapshot of this copy-on-write list, so adding a
   * consumer during that loop throws no ConcurrentModificationException.
   */
  private final List<Consumer<TraceSettings>> myConsumers = new CopyOnWriteArrayList<Consumer<TraceSettings>>();
  private boolean myLoaded;

  public TraceSettingsManager(Project project, TraceConsoleProperties properties) {
    myProject = project;
    myProperties = properties;
  }

  public void addSettingsConsumer(Consumer<TraceSettings> consumer) { myConsumers.add(consumer); }

  public void applySettings() {
    TraceSettings settings = new TraceSettings(myProperties.isRealtimeEvaluationEnabled() && !myLoaded,
                                               TraceProjectSettings.getInstance(myProject).getEventFilter());
    for (Consumer<TraceSettings> consumer : myConsumers) consumer.consume(settings);
  }

  public void setLoaded(boolean loaded) { myLoaded = loaded; }

  public TraceConsoleProperties getProperties() { return myProperties; }
}
