// Stand-in for the host IDE's WebServersConfigManager: the configured deployment servers, a list the example fills.
package com.jetbrains.plugins.webDeployment.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebServersConfigManager {
  private static final WebServersConfigManager ourInstance = new WebServersConfigManager();
  private final List<WebServerConfig> myServers = new CopyOnWriteArrayList<>();
  public static WebServersConfigManager getInstance() { return ourInstance; }
  public List<WebServerConfig> getServers(boolean includeDefault) { return myServers; }
}
