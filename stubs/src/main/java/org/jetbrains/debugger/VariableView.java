// Stand-in for the host IDE's VariableView: a variable in the debugger tree, with its properties or items.
package org.jetbrains.debugger;

import com.intellij.icons.AllIcons;
import com.intellij.xdebugger.frame.*;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import java.util.*;
import org.jetbrains.debugger.values.*;

public class VariableView extends XValue {
  private final Variable myVariable;
  private final VariableContext myContext;
  public VariableView(Variable variable, VariableContext context) { myVariable = variable; myContext = context; }
  public String getName() { return myVariable.getName(); }
  public void computePresentation(XValueNode node) {
    Value value = myVariable.getValue();
    if (value instanceof ObjectValue) {
      myContext.getViewSupport().computeObjectPresentation((ObjectValue)value, myVariable, myContext, node, AllIcons.Debugger.Value);
      return;
    }
    if (value instanceof StringValue && ((StringValue)value).isTruncated()) {
      ((StringValue)value).getFullString().doWhenDone(() -> present(value, node));
    }
    else present(value, node);
  }
  private static void present(Value value, XValueNode node) {
    String text = value.getType() == ValueType.STRING ? '"' + value.getValueString() + '"' : value.getValueString();
    node.setPresentation(AllIcons.Debugger.Value, new XValuePresentation() {
      public void renderValue(XValueTextRenderer renderer) { renderer.renderValue(text); }
    }, false);
  }
  public void computeChildren(XValueNode node) {
    ObjectValue value = (ObjectValue)myVariable.getValue();
    if (value.getType() != ValueType.ARRAY) {
      value.getProperties().doWhenDone(variables -> node.addChildren(views(variables)));
      return;
    }
    value.getIndexedProperties(0, Integer.MAX_VALUE, 0, new IndexedVariablesConsumer() {
      // Group borders are dropped here, so all items are added flat; the IDE's view groups a large
      // array's items under range nodes.
      public void consumeRanges(int[] ranges) { }
      public void consumeVariables(List<Variable> variables) { node.addChildren(views(variables)); }
    });
  }
  private List<XValue> views(List<Variable> variables) {
    List<XValue> views = new ArrayList<>();
    for (Variable variable : variables) views.add(new VariableView(variable, myContext));
    return views;
  }
}
