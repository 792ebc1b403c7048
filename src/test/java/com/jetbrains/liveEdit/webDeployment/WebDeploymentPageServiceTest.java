/*
 * Checks which pages count as inspectable for the configured web servers; inspectable replaces the
 * server list before each query.
 */
package com.jetbrains.liveEdit.webDeployment;

import com.intellij.openapi.components.*;
import com.jetbrains.browserConnection.*;
import com.jetbrains.plugins.webDeployment.config.*;
import org.junit.*;

import static org.junit.Assert.*;

public class WebDeploymentPageServiceTest {
  static boolean inspectable(String host, String path, String... servers) {
    var list = WebServersConfigManager.getInstance().getServers(false);
    list.clear();
    for (String server : servers) list.add(new WebServerConfig(server));
    return ServiceManager.getService(PageService.class).isInspectable("p", host, path);
  }

  @Test
  public void pagesOfServers() {
    // A server with a bad url is skipped. A subdomain under the server's path matches, while
    // /blog, outside that path, does not.
    assertTrue(inspectable("a.example.com", "/shop/x", "bad url", "http://example.com/shop"));
    assertFalse(inspectable("a.example.com", "/blog", "http://example.com/shop"));
    assertTrue(inspectable("EXAMPLE.com", null, "http://example.com"));
    assertTrue(inspectable("localhost", "/p/index.html", "http://example.com"));
    // Host matching ignores case and needs a dot boundary, so badexample.com and .example.com both
    // fail.
    assertFalse(inspectable("badexample.com", "/", "http://example.com"));
    assertFalse(inspectable(".example.com", "/", "http://example.com"));
  }
}
