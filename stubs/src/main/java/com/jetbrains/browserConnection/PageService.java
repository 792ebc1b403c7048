// Stand-in for the host IDE's PageService: which pages may be inspected; its own rule takes localhost/<projectId>/...
package com.jetbrains.browserConnection;

import com.intellij.util.PairProcessor;

public class PageService {
  public boolean isInspectable(String projectId, String host, String path) { return createInspectablePredicate(projectId).process(host, path); }
  protected PairProcessor<String, String> createInspectablePredicate(String projectId) {
    return (host, path) -> projectId != null && "localhost".equals(host) && path != null && path.startsWith("/" + projectId + "/");
  }
}
