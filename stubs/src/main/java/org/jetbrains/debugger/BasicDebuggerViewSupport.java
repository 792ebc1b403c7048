// Stand-in for the host IDE's BasicDebuggerViewSupport: an object shown by its value text, else class name.
package org.jetbrains.debugger;

import com.intellij.util.ThreeState;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import javax.swing.Icon;
import org.jetbrains.debugger.values.ObjectValue;

public class BasicDebuggerViewSupport implements DebuggerViewSupport {
  public void computeObjectPresentation(ObjectValue value, Variable variable, VariableContext context, XValueNode node, Icon icon) {
    String text = value.getValueString() != null ? value.getValueString() : value.getClassName();
    node.setPresentation(icon, new XValuePresentation() {
      public void renderValue(XValueTextRenderer renderer) { renderer.renderValue(text); }
    }, value.hasProperties() != ThreeState.NO);
  }
}
