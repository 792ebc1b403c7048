// Stand-in for the host IDE's ParametersList: splits a parameter string at spaces outside double quotes.
package com.intellij.execution.configurations;

import java.util.*;

public class ParametersList {
  public static String[] parse(String string) {
    List<String> parameters = new ArrayList<>();
    StringBuilder current = null;
    boolean quoted = false;
    for (char c : string.toCharArray()) {
      if (c == '"') {
        quoted = !quoted;
        if (current == null) current = new StringBuilder();
      }
      else if (Character.isWhitespace(c) && !quoted) {
        if (current != null) parameters.add(current.toString());
        current = null;
      }
      else (current == null ? current = new StringBuilder() : current).append(c);
    }
    if (current != null) parameters.add(current.toString());
    return parameters.toArray(new String[0]);
  }
}
