/*
 * Turns a flat list of stack entries for one event into a call tree using two parallel stacks:
 * open RuntimeFunctionScope calls and their nodes. A start element opens a call and, when it is
 * shown, a StackNode under the current parent. An end element closes the innermost call and moves
 * the parent back up. Every other entry is recorded on the innermost open call. Shown nodes are
 * also listed in start order, and StackTreeSearch walks that list by index.
 */
package com.intellij.javascript.trace.execution.stack;

import com.intellij.javascript.trace.execution.code.*;
import com.intellij.javascript.trace.execution.common.*;
import com.intellij.javascript.trace.settings.TraceProjectSettings;
import com.intellij.ui.treeStructure.SimpleTreeStructure;

import java.util.ArrayList;
import java.util.List;

/** An event's call tree; calls in files the filter hides are left out, their calls shown in the nearest shown one. */
public class StackTreeStructure extends SimpleTreeStructure {
  private final StackNode myRoot = new StackNode();
  private final List<StackNode> myNodes = new ArrayList<StackNode>();

  public StackTreeStructure(StackEntryBase[] entries, EventMetadataExtended event, TraceProjectSettings.EventFilterState filter) {
    List<RuntimeFunctionScope> scopes = new ArrayList<RuntimeFunctionScope>(); // the open calls
    List<StackNode> nodes = new ArrayList<StackNode>(); // their nodes, null where hidden
    StackNode parent = myRoot;
    for (StackEntryBase entry : entries) {
      StaticCodeElement element = entry.getCodeElement();
      RuntimeFunctionScope scope = scopes.isEmpty() ? null : scopes.get(scopes.size() - 1);
      if (element instanceof StaticFuncStart || element instanceof StaticProgramStart) {
        RuntimeStatement[] statements = scope == null ? new RuntimeStatement[0] : scope.getStatements();
        // The caller is null at top level. It is RuntimeFunctionScope.FIRST_STATEMENT when the
        // enclosing call has recorded no statement yet, and otherwise the statement it recorded
        // last before this start.
        RuntimeStatement caller = scope == null ? null : statements.length == 0 ? RuntimeFunctionScope.FIRST_STATEMENT : statements[statements.length - 1];
        RuntimeFunctionScope call = element instanceof StaticFuncStart
                                    ? new RuntimeFunctionScope(event, (StaticFuncStart)element, entry.getObjDump(), caller)
                                    : new RuntimeFunctionScope(event, (StaticProgramStart)element, caller);
        StackNode node = null;
        // A hidden call still gets its scope, so its statements and return value are kept; only
        // its node is skipped, and parent stays where it was.
        if (!filter.hidesFile(call.getFile())) {
          node = parent.createChild(call);
          node.startedAt(entry.getTime());
          node.setNodeIndex(myNodes.size());
          myNodes.add(node);
          parent = node;
        }
        // Both stacks grow together, with null standing for a hidden call, so each end entry pops
        // a call and the node that belongs to it.
        scopes.add(call);
        nodes.add(node);
      }
      else if (scope == null) {
        // A non-start entry with no call open, whether before the first start or after the last
        // end, is dropped.
        continue;
      }
      else if (element instanceof StaticFuncEnd || element instanceof StaticProgramEnd) {
        if (entry.getObjDump() != null) scope.setReturnValue(entry.getObjDump());
        scopes.remove(scopes.size() - 1);
        StackNode node = nodes.remove(nodes.size() - 1);
        if (node != null) {
          node.finishedAt(entry.getTime());
          parent = node.getParentStackNode();
        }
      }
      else if (element instanceof StaticReturn) {
        scope.addReturnStatement((StaticReturn)element);
        // Unlike an end entry, a return sets the value even when the dump is null, and a later end
        // with no dump leaves that value in place.
        scope.setReturnValue(entry.getObjDump());
      }
      else if (element instanceof StaticExceptionElement) {
        scope.setExceptionValue(entry.getObjDump());
      }
      else if (entry.getId() != null) { // a statement the session could not resolve
        scope.addStatementStub(StaticUnknownElement.INSTANCE, entry.getId());
      }
      else {
        scope.addStatement(element);
      }
    }
  }

  @Override
  public Object getRootElement() {
    return myRoot;
  }

  /**
   * Returns a new array on each call, ordered so that each node sits at its own node index.
   */
  public StackNode[] getAllNodes() {
    return myNodes.toArray(new StackNode[myNodes.size()]);
  }
}
