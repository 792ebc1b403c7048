// Stand-in for the host IDE's Script: a script loaded in a VM, known by its URL.
package org.jetbrains.debugger;

import com.intellij.util.Url;

public interface Script {
  Url getUrl();
}
