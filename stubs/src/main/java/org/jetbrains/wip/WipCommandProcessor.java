// Stand-in for the host IDE's WipCommandProcessor: a page's channel; answers GetStyleSheetText from its stylesheets, counting requests.
package org.jetbrains.wip;

import com.intellij.openapi.util.AsyncResult;
import com.intellij.util.PairConsumer;
import org.jetbrains.wip.protocol.css.*;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WipCommandProcessor {
  public final Map<String, String> styleSheets = new ConcurrentHashMap<>();
  public final AtomicInteger requests = new AtomicInteger();
  public <T> void send(AsyncResult<T> result, GetStyleSheetText request, PairConsumer<GetStyleSheetTextResult, AsyncResult<T>> consumer) {
    requests.incrementAndGet();
    // Answers at once from the map; the IDE's processor asks the browser instead.
    String text = styleSheets.get(request.styleSheetId);
    if (text == null) result.reject("No style sheet with id " + request.styleSheetId);
    else consumer.consume(() -> text, result);
  }
}
