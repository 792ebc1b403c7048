/*
 * Widens the page-inspection predicate so that pages served by configured web deployment servers
 * count as inspectable. Server URLs are parsed once, when the predicate is created. A host and
 * path pair matches when the host equals a server's host or is a subdomain of it, and the server
 * path is empty or is a prefix of the page path. Any pair that no server matches is decided by the
 * parent predicate.
 */
package com.jetbrains.liveEdit.webDeployment;

import com.intellij.util.PairProcessor;
import com.jetbrains.browserConnection.PageService;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebDeploymentPageService extends PageService {
  @Override
  protected PairProcessor<String, String> createInspectablePredicate(@Nullable String projectId) {
    final PairProcessor<String, String> parentPredicate = super.createInspectablePredicate(projectId);
    final List<WebServerConfig> servers = WebServersConfigManager.getInstance().getServers(false);
    // With no configured servers, the parent predicate is returned unchanged.
    if (servers.isEmpty()) {
      return parentPredicate;
    }

    final URL[] urls = new URL[servers.size()];
    for (int i = 0; i < servers.size(); i++) {
      WebServerConfig server = servers.get(i);
      try {
        // A server that fails validation, or whose URL cannot be parsed, leaves a null slot that
        // matching skips.
        urls[i] = server.validateUrl() == null ? new URL(server.getUrl()) : null;
      }
      catch (MalformedURLException ignored) {
      }
    }

    return new PairProcessor<String, String>() {
      @Override
      public boolean process(@NotNull String host, @Nullable String path) {
        for (URL url : urls) {
          if (url != null && compareHost(host, url.getHost()) && (url.getPath().isEmpty() || (path != null && path.startsWith(url.getPath())))) {
            return true;
          }
        }
        return parentPredicate.process(host, path);
      }
    };
  }

  private static boolean compareHost(String host, String serverHost) {
    if (host.equalsIgnoreCase(serverHost)) {
      return true;
    }
    // dotIndex points at the character just before the suffix: for host "a.example.com" and server
    // "example.com", 13 - 11 - 1 = 1, and charAt(1) is '.', so they match; "badexample.com" gives
    // index 2, which is 'd', so it does not.
    int dotIndex = host.length() - serverHost.length() - 1;
    return dotIndex > 0 && host.charAt(dotIndex) == '.' && host.endsWith(serverHost);
  }
}
