// Stand-in for the host IDE's StringUtil: string helpers.
package com.intellij.openapi.util.text;

public class StringUtil {
  public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
  public static String first(String text, int maxLength, boolean appendEllipsis) {
    return text.length() > maxLength ? text.substring(0, maxLength) + (appendEllipsis ? "..." : "") : text;
  }
  public static boolean isNotEmpty(String s) { return !isEmpty(s); }
  public static boolean isEmptyOrSpaces(String s) { return s == null || s.trim().isEmpty(); }
  public static String notNullize(String s) { return notNullize(s, ""); }
  public static String notNullize(String s, String defaultValue) { return s == null ? defaultValue : s; }
}
