/*
 * Asks the page service whether the page given by args[0] and args[1] is inspectable. It asks
 * first with each server from args[2] on as the only configured server, then with all of them
 * together.
 */
package example;

import com.intellij.openapi.components.ServiceManager;
import com.jetbrains.browserConnection.PageService;
import com.jetbrains.plugins.webDeployment.config.*;
import java.util.List;

public class Inspectable {
  public static void run(String[] args) {
    List<WebServerConfig> servers = WebServersConfigManager.getInstance().getServers(false);
    for (int i = 2; i < args.length; i++) {
      servers.clear();
      servers.add(new WebServerConfig(args[i]));
      // The label shows a validation error, but the server stays in the list for the question.
      String error = servers.get(0).validateUrl();
      ask(args, args[i] + (error == null ? "" : " (skipped: " + error + ")"));
    }
    servers.clear();
    for (int i = 2; i < args.length; i++) servers.add(new WebServerConfig(args[i]));
    ask(args, "all servers");
  }

  static void ask(String[] args, String servers) {
    // Each call asks the service afresh, so it reflects the server list as it stands at that
    // moment.
    boolean inspectable = ServiceManager.getService(PageService.class).isInspectable("project", args[0], args[1]);
    Main.p(args[0] + args[1] + (inspectable ? " is" : " is not") + " inspectable with " + servers);
  }
}
