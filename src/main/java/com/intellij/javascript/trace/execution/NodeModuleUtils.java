package com.intellij.javascript.trace.execution;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class NodeModuleUtils {
  private static final Pattern MODULE_FOLDER = Pattern.compile("(?:^|[/\\\\])node_modules[/\\\\]((?:@[^/\\\\]+[/\\\\])?[^/\\\\]+)[/\\\\]");

  /** The innermost module folder of the path ("" if none): ".../node_modules/a/node_modules/b/x.js" gives "b". */
  @NotNull
  public static String getModule(@NotNull String path) {
    Matcher matcher = MODULE_FOLDER.matcher(path);
    String module = "";
    int from = 0;
    // The separator that ends one module folder may start the next node_modules.
    while (matcher.find(from)) {
      module = matcher.group(1);
      from = matcher.end() - 1;
    }
    return module;
  }
}
