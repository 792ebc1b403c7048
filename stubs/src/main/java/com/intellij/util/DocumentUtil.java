// Stand-in for the host IDE's DocumentUtil: runs a document change outside undo (there is no undo here).
package com.intellij.util;

public class DocumentUtil {
  public static void writeInRunUndoTransparentAction(Runnable runnable) { runnable.run(); }
}
