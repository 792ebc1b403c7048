package com.intellij.javascript.trace;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * The tracer's user-visible texts, from messages/TraceBundle.properties.
 */
public class TraceBundle {
  private static final String BUNDLE = "messages.TraceBundle";

  /**
   * A text with no parameters is returned as written (some are String.format templates); with
   * parameters, {0}, {1}... are filled in.
   */
  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    String text = ResourceBundle.getBundle(BUNDLE).getString(key);
    return params.length == 0 ? text : MessageFormat.format(text, params);
  }
}
