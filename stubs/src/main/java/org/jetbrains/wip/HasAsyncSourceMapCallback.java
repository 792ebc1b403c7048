// Stand-in for the host IDE's HasAsyncSourceMapCallback: something at a URL whose source map may be loading.
package org.jetbrains.wip;

import com.intellij.openapi.util.ActionCallback;
import com.intellij.util.Url;

public interface HasAsyncSourceMapCallback {
  Url getUrl();
  ActionCallback getAsyncSourceMapCallback();
  void setAsyncSourceMapCallback(ActionCallback callback);
}
