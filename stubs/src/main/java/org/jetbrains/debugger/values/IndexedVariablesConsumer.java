// Stand-in for the host IDE's IndexedVariablesConsumer: takes an object's indexed items or group borders.
package org.jetbrains.debugger.values;

import java.util.List;
import org.jetbrains.debugger.Variable;

public abstract class IndexedVariablesConsumer {
  public boolean isObsolete() { return false; }
  public abstract void consumeRanges(int[] ranges);
  public abstract void consumeVariables(List<Variable> variables);
}
