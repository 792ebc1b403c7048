// Stand-in for the host IDE's StringUtilRt: line separator conversion.
package com.intellij.openapi.util.text;

public class StringUtilRt {
  public static CharSequence convertLineSeparators(CharSequence text, String newSeparator) {
    StringBuilder buffer = null;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n' || c == '\r') {
        int length = c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n' ? 2 : 1;
        if (buffer == null && !newSeparator.contentEquals(text.subSequence(i, i + length))) {
          buffer = new StringBuilder(text.length()).append(text, 0, i);
        }
        if (buffer != null) buffer.append(newSeparator);
        i += length - 1;
      }
      else if (buffer != null) buffer.append(c);
    }
    return buffer == null ? text : buffer.toString();
  }
}
