// Stand-in for the host IDE's OSProcessHandler: starts a command line and passes its output lines and exit to the listeners.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class OSProcessHandler extends ProcessHandler {
  private final Process myProcess;
  public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException { myProcess = commandLine.createProcess(); }
  public void startNotify() {
    Thread out = read(myProcess.getInputStream(), ProcessOutputTypes.STDOUT);
    Thread err = read(myProcess.getErrorStream(), ProcessOutputTypes.STDERR);
    Thread waiter = new Thread(() -> {
      try {
        int exitCode = myProcess.waitFor();
        out.join();
        err.join();
        notifyProcessTerminated(exitCode);
      }
      catch (InterruptedException ignored) { }
    }, "process waiter");
    waiter.setDaemon(true);
    waiter.start();
    super.startNotify();
  }
  private Thread read(InputStream stream, Key outputType) {
    Thread thread = new Thread(() -> {
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
        for (String line; (line = reader.readLine()) != null; ) notifyTextAvailable(line + "\n", outputType);
      }
      catch (IOException ignored) { }
    }, "process output");
    thread.setDaemon(true);
    thread.start();
    return thread;
  }
  public void destroyProcess() { myProcess.descendants().forEach(ProcessHandle::destroy); myProcess.destroy(); }
  public boolean waitFor(long timeoutInMilliseconds) {
    // Waits on the process itself, while the IDE's handler waits until listeners have been told
    // the process terminated.
    try { return myProcess.waitFor(timeoutInMilliseconds, TimeUnit.MILLISECONDS); }
    catch (InterruptedException e) { return false; }
  }
}
