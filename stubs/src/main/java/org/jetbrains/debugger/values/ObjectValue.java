// Stand-in for the host IDE's ObjectValue: an object whose properties and items load on request.
package org.jetbrains.debugger.values;

import com.intellij.openapi.util.*;
import com.intellij.util.ThreeState;
import java.util.List;
import org.jetbrains.debugger.Variable;

public interface ObjectValue extends Value {
  String getClassName();
  ThreeState hasProperties();
  AsyncResult<List<Variable>> getProperties();
  ActionCallback getIndexedProperties(int from, int to, int bucketThreshold, IndexedVariablesConsumer consumer);
}
