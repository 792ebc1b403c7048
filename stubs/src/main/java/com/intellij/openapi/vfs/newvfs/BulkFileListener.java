// Stand-in for the host IDE's BulkFileListener: told of the file changes a refresh found.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import java.util.List;

public interface BulkFileListener {
  default void after(List<? extends VFileEvent> events) { }
}
