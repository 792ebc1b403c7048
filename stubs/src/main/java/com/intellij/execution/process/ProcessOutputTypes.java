// Stand-in for the host IDE's ProcessOutputTypes: the keys of a process's two output streams.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessOutputTypes {
  Key STDOUT = new Key("stdout");
  Key STDERR = new Key("stderr");
}
