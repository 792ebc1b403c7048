/*
 * Looks up a message by key in the messages.EjsBundle resource bundle and fills its placeholders
 * with the given parameters through MessageFormat. A missing key throws MissingResourceException.
 */
package com.jetbrains.lang.ejs;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class EjsBundle {
  private static final String BUNDLE = "messages.EjsBundle";

  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
