/*
 * Text attribute keys with default background colours for the trace editor's highlights: value
 * hints, program and function scopes, exceptions, and two levels of a path.
 */
package com.intellij.javascript.trace.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import java.awt.Color;

/** The scopes are translucent, so the hints under them show. */
public class TraceResultTextAttributes {
  public static final TextAttributesKey VALUE_HINT = key("TRACE_VALUE_HINT", new Color(255, 215, 110));
  public static final TextAttributesKey PROGRAM_SCOPE = key("TRACE_PROGRAM_SCOPE", new Color(120, 160, 255, 40));
  /**
   * Alpha 70 of 255, against the program scope's 40, makes a function scope show stronger than the
   * program scope around it.
   */
  public static final TextAttributesKey FUNCTION_SCOPE = key("TRACE_FUNCTION_SCOPE", new Color(120, 160, 255, 70));
  public static final TextAttributesKey EXCEPTION = key("TRACE_EXCEPTION", new Color(255, 90, 90, 70));
  public static final TextAttributesKey PATH_LEVEL_ONE = key("TRACE_PATH_LEVEL_ONE", new Color(175, 230, 175));
  public static final TextAttributesKey PATH_LEVEL_TWO = key("TRACE_PATH_LEVEL_TWO", new Color(130, 205, 130));

  private static TextAttributesKey key(String name, Color background) {
    return TextAttributesKey.createTextAttributesKey(name, background);
  }
}
