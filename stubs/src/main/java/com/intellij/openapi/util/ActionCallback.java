// Stand-in for the host IDE's ActionCallback: something that will be done or rejected (only passed around here).
package com.intellij.openapi.util;

public class ActionCallback {
}
