// Stand-in for the host IDE's ProcessListener: told when a process handler starts notifying, of the output and of the end.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessListener {
  default void startNotified(ProcessEvent event) { }
  default void onTextAvailable(ProcessEvent event, Key outputType) { }
  default void processTerminated(ProcessEvent event) { }
}
