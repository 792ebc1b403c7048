// Stand-in for the host IDE's StringValue: a string, maybe cut, whose full text loads on request.
package org.jetbrains.debugger.values;

import com.intellij.openapi.util.ActionCallback;

public interface StringValue extends Value {
  boolean isTruncated();
  ActionCallback getFullString();
}
