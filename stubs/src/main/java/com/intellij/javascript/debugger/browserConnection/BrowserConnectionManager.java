// Stand-in for the host IDE's BrowserConnectionManager: the pages connected from browsers.
package com.intellij.javascript.debugger.browserConnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrowserConnectionManager {
  private static final BrowserConnectionManager ourInstance = new BrowserConnectionManager();
  private final List<PageConnection> myConnections = new CopyOnWriteArrayList<>();
  public static BrowserConnectionManager getInstance() { return ourInstance; }
  public boolean hasConnections() { return !myConnections.isEmpty(); }
  public List<PageConnection> getConnections() { return myConnections; }
  public void connect(PageConnection page) { myConnections.add(page); }
}
