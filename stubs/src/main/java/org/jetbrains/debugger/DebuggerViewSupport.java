// Stand-in for the host IDE's DebuggerViewSupport: how the variables view presents an object.
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.XValueNode;
import javax.swing.Icon;
import org.jetbrains.debugger.values.ObjectValue;

public interface DebuggerViewSupport {
  void computeObjectPresentation(ObjectValue value, Variable variable, VariableContext context, XValueNode node, Icon icon);
}
