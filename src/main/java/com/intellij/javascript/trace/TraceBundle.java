package com.intellij.javascript.trace;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

public class TraceBundle {
  private static final String BUNDLE = "messages.TraceBundle";

  /** Without parameters the text is returned as written (some are String.format templates). */
  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    String text = ResourceBundle.getBundle(BUNDLE).getString(key);
    return params.length == 0 ? text : MessageFormat.format(text, params);
  }
}
