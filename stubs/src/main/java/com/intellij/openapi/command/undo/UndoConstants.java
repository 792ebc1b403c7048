// Stand-in for the host IDE's UndoConstants: the key that keeps a document or file out of undo (there is no undo here).
package com.intellij.openapi.command.undo;

import com.intellij.openapi.util.Key;

public interface UndoConstants {
  Key<Boolean> DONT_RECORD_UNDO = Key.create("DONT_RECORD_UNDO");
}
