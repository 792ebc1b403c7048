// Stand-in for the host IDE's ActionPlaces: where actions are shown.
package com.intellij.openapi.actionSystem;

public class ActionPlaces {
  public static final String UNKNOWN = "unknown";
}
