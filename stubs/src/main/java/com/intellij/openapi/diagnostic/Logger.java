// Stand-in for the host IDE's Logger: writes to java.util.logging under the category's name.
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

public class Logger {
  private final java.util.logging.Logger myLogger;
  private Logger(String category) { myLogger = java.util.logging.Logger.getLogger(category); }
  /**
   * The IDE puts '#' before the class name for the category; this stub uses the bare class name.
   */
  public static Logger getInstance(Class<?> cl) { return new Logger(cl.getName()); }
  public void debug(String message) { myLogger.fine(message); }
  public void info(String message) { myLogger.info(message); }
  public void warn(String message) { myLogger.warning(message); }
  public void warn(Throwable t) { myLogger.log(Level.WARNING, t.getMessage(), t); }
  public boolean assertTrue(boolean value) {
    if (!value) error("Assertion failed");
    return value;
  }
  public void error(String message) { myLogger.severe(message); }
  public void error(Throwable t) { myLogger.log(Level.SEVERE, t.getMessage(), t); }
}
