// Stand-in for the host IDE's EvaluateContext: evaluates expressions of the debugged program into values.
package org.jetbrains.debugger;

import com.intellij.openapi.util.*;
import java.util.Map;
import org.jetbrains.debugger.values.Value;

public interface EvaluateContext {
  AsyncResult<Value> evaluate(String expression, Map<String, EvaluateContextAdditionalParameter> additionalContext);
  AsyncResult<Value> evaluate(String expression);
  EvaluateContext withValueManager(String objectGroup);
  ActionCallback refreshOnDone(ActionCallback result);
  void releaseObjects();
}
