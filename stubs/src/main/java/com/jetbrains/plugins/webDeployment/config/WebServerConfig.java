// Stand-in for the host IDE's WebServerConfig: a deployment server known by its web URL.
package com.jetbrains.plugins.webDeployment.config;

import java.net.*;

public class WebServerConfig {
  private final String myUrl;
  public WebServerConfig(String url) { myUrl = url; }
  public String getUrl() { return myUrl; }
  public String validateUrl() {
    try {
      new URL(myUrl);
      return null;
    }
    catch (MalformedURLException e) { return "Invalid web server URL: " + e.getMessage(); }
  }
}
