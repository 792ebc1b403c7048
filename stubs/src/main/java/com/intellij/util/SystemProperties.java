// Stand-in for the host IDE's SystemProperties: reads the JVM's system properties.
package com.intellij.util;

public class SystemProperties {
  public static String getUserHome() { return System.getProperty("user.home"); }
}
