// Stand-in for the host IDE's ValueManager: loads properties, items and full strings.
package org.jetbrains.debugger.values;

import com.intellij.openapi.util.*;
import com.intellij.util.Consumer;
import java.util.List;
import org.jetbrains.debugger.Variable;

public abstract class ValueManager {
  public abstract void loadProperties(String expression, AsyncResult<List<Variable>> result);
  public abstract ActionCallback getIndexedProperties(String expression, int from, int to, int maxSetSize, IndexedVariablesConsumer consumer);
  public abstract ActionCallback getFullString(String expression, Consumer<String> fullStringConsumer);
}
