/*
 * Builds the tree of traced function calls that a stack view shows: the no-argument constructor
 * makes a hidden root, and createChild wraps each RuntimeFunctionScope in a child linked to its
 * parent. The child constructor parses the function name for anonymous-function markers, and
 * setText assembles the colored row (module, short file name, name, anonymous role, time) while
 * keeping a plain copy in myText. Timing is recorded by calling startedAt and then finishedAt,
 * which computes the duration and redraws; takesSignificantTimeToExecute redraws with the time
 * emphasized.
 */
package com.intellij.javascript.trace.execution.stack;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.javascript.trace.TraceBundle;
import com.intellij.javascript.trace.execution.NodeModuleUtils;
import com.intellij.javascript.trace.execution.Utils;
import com.intellij.javascript.trace.execution.code.CodeRange;
import com.intellij.javascript.trace.execution.common.FileColor;
import com.intellij.javascript.trace.execution.common.RuntimeFunctionScope;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.ui.treeStructure.SimpleTree;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StackNode extends SimpleNode {

  private static final String ANONYMOUS_FUNC_PREFIX = "[a]";
  private static final String ANONYMOUS_SELF_INVOKED_FUNC_PREFIX = "[i]";
  private static final String ANONYMOUS_ARGUMENT_FUNC_PREFIX = "[c]";
  private static final String ANONYMOUS_RETURNED_FUNC_PREFIX = "[r]";

  private String myOwnerName;
  private boolean myIsAnonymousReturnValue;
  private boolean myIsAnonymousArgument;
  private boolean myIsAnonymousSelfInvoked;
  private RuntimeFunctionScope myScope;
  private String myFileShortName;
  private String myModule;
  private String myAnonymousId;
  private String myFunc;
  private String myFile;

  /**
   * True only for the node made by the public constructor; the root has no scope, so the
   * scope-based getters are meant for children.
   */
  private Boolean myIsRootNode;
  private List<StackNode> myChildren = new ArrayList<StackNode>();
  private double myStartTime;
  /**
   * Stays null until finishedAt runs; while null, no time is drawn and getExecutionTime reports 0.
   */
  private Double myExecutionTime;
  private String myDisplayName;
  private int myNodeIndex;
  private CodeRange myCodeRange;
  /**
   * Recreated on every setText call so myText never carries text from an earlier rendering.
   */
  private StringBuilder myBuilder;
  private String myText = "";
  private boolean myTakesSignificantTimeToExecute;


  public StackNode() {
    myIsRootNode = true;
  }


  private StackNode(@NotNull RuntimeFunctionScope scope, @NotNull StackNode parent) {
    super(parent);
    myIsRootNode = false;

    myScope = scope;
    myCodeRange = myScope.getCodeRange();
    myFunc = myScope.getFunc();
    myFile = myScope.getFile();
    myFileShortName = Utils.getShortFileName(myFile, 15);
    myModule = NodeModuleUtils.getModule(myFile);

    // The name is split on colons, e.g. "[c]:7:setTimeout" gives prefix "[c]", id "7" and owner
    // "setTimeout"; a plain name like "foo" yields one part matching no prefix, so no anonymous
    // fields are set.
    String[] nameParts = myFunc.split(":");
    if (nameParts.length > 0) {
      String prefix = nameParts[0];
      if (prefix.equals(ANONYMOUS_FUNC_PREFIX) ||
          prefix.equals(ANONYMOUS_SELF_INVOKED_FUNC_PREFIX) ||
          prefix.equals(ANONYMOUS_ARGUMENT_FUNC_PREFIX) ||
          prefix.equals(ANONYMOUS_RETURNED_FUNC_PREFIX)) {

        // A marker prefix without an id, e.g. "[a]", leaves myAnonymousId null, so getName falls
        // back to the raw function name.
        if (nameParts.length > 1) {
          myAnonymousId = nameParts[1];
          if (prefix.equals(ANONYMOUS_SELF_INVOKED_FUNC_PREFIX)) {
            myIsAnonymousSelfInvoked = true;
          }
          // The argument and return-value flags need the owner part, so "[c]:7" is shown as
          // anonymous but without the argument label.
          if (nameParts.length > 2) {
            myOwnerName = nameParts[2];

            if (prefix.equals(ANONYMOUS_ARGUMENT_FUNC_PREFIX) && nameParts.length > 2) {
              myIsAnonymousArgument = true;
            }
            if (prefix.equals(ANONYMOUS_RETURNED_FUNC_PREFIX) && nameParts.length > 2) {
              myIsAnonymousReturnValue = true;
            }
          }
        }
      }
    }

    // Icon and text are set right away so the node can be displayed before any timing arrives.
    setIcon(FileColor.getIcon(myFile));
    setText(getPresentation());
  }


  public StackNode createChild(RuntimeFunctionScope scope) {
    StackNode child = new StackNode(scope, this);
    myChildren.add(child);
    return child;
  }


  public RuntimeFunctionScope getScope() {
    return myScope;
  }


  public SimpleNode[] getChildren() {
    return myChildren.toArray(new SimpleNode[myChildren.size()]);
  }


  /**
   * Caches the computed name; the root always gets null, and program scopes get the bundle message
   * on each call without caching.
   */
  public String getName() {
    if (myDisplayName == null && !myIsRootNode) {
      if (myAnonymousId != null) {
        myDisplayName = String.format(TraceBundle.message("console.trace.stack.anonFuncNameTemplate"), myAnonymousId);
      }
      else {
        if (myScope.isProgram()){
          return TraceBundle.message("console.trace.stack.programScopeName");
        }
        myDisplayName = myFunc;
      }
    }
    return myDisplayName;
  }


  public void startedAt(double time) {
    myStartTime = time;
  }


  /**
   * The duration is relative to startedAt; if startedAt was never called, myStartTime is 0 and the
   * duration equals the passed time itself.
   */
  public void finishedAt(double time) {
    myExecutionTime = time - myStartTime;
    setText(getPresentation());

  }


  public StackNode getParentStackNode() {
    if (myIsRootNode) {
      return null;
    }
    return (StackNode)getParent();
  }


  /**
   * Every segment goes through appendToText, so myText holds exactly the concatenated visible text
   * without styling.
   */
  protected void setText(final PresentationData presentation) {
    presentation.clearText();

    myBuilder = new StringBuilder();

    if (!StringUtil.isEmpty(myModule)) {
      presentation.addText(appendToText(myModule), SimpleTextAttributes.GRAY_ATTRIBUTES);
      presentation.addText(appendToText(" "), SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
    presentation.addText(appendToText(myFileShortName), SimpleTextAttributes.REGULAR_ATTRIBUTES);
    presentation.addText(appendToText("  "), SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
    presentation.addText(appendToText(getName()), myScope.hasException()?SimpleTextAttributes.ERROR_ATTRIBUTES:SimpleTextAttributes.REGULAR_ATTRIBUTES);
    presentation.addText(appendToText("  "), SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);

    // Only one role label is drawn, checked in the order argument, return value, self-invoked.
    if (myIsAnonymousArgument || myIsAnonymousReturnValue || myIsAnonymousSelfInvoked) {
      if (myIsAnonymousArgument) {
        presentation.addText(appendToText(String.format(TraceBundle.message("console.trace.stack.anonArgFuncNameTemplate"), myOwnerName)), SimpleTextAttributes.GRAY_ATTRIBUTES);
      }
      else if (myIsAnonymousReturnValue) {
        presentation.addText(appendToText(String.format(TraceBundle.message("console.trace.stack.anonRetFuncNameTemplate"), myOwnerName)), SimpleTextAttributes.GRAY_ATTRIBUTES);
      }
      else if (myIsAnonymousSelfInvoked) {
        presentation.addText(appendToText(TraceBundle.message("console.trace.stack.anonIIFEFuncNameTemplate")), SimpleTextAttributes.GRAY_ATTRIBUTES);
      }
      presentation.addText(appendToText("  "), SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
    }


    // The time gets bold in the synthetic foreground color once the node is flagged as
    // significant, otherwise regular bold.
    if (myExecutionTime != null) {
      presentation.addText(appendToText(Utils.formatExecutionTime(myExecutionTime) + TraceBundle.message("console.trace.timeSuffix")),
                           myTakesSignificantTimeToExecute ? new SimpleTextAttributes(Font.BOLD, SimpleTextAttributes.SYNTHETIC_ATTRIBUTES.getFgColor()) : SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
    }

    myText = myBuilder.toString();
  }


  /**
   * Returns its argument unchanged so it can be passed inline to addText while recording into
   * myBuilder.
   */
  private String appendToText(String str) {
    myBuilder.append(str);
    return str;
  }


  @NotNull
  public String getFile() {
    return myFile;
  }


  @NotNull
  public CodeRange getCodeRange() {
    return myCodeRange;
  }


  /**
   * The cast means this node must live in a StackTree; it routes to that tree's trace-request
   * handlers.
   */
  public void handleDoubleClickOrEnter(final SimpleTree tree, final InputEvent inputEvent) {
    ((StackTree)tree).stackNodeTraceRequested(this);
  }


  /**
   * Follows the current child count, so a node becomes expandable as soon as a child is added.
   */
  public boolean isAlwaysLeaf() {
    return myChildren.size() == 0;
  }


  /**
   * Returning false keeps double-click from toggling expansion, leaving it to trigger the trace
   * request.
   */
  @Override
  public boolean expandOnDoubleClick() {
    return false;
  }


  public int getNodeIndex() {
    return myNodeIndex;
  }


  public void setNodeIndex(int nodeIndex) {
    myNodeIndex = nodeIndex;
  }


  public String getText() {
    return myText;
  }


  public double getExecutionTime() {
    return myExecutionTime != null ? myExecutionTime : 0;
  }


  /**
   * Only sets the flag and redraws; the flag is never cleared.
   */
  public void takesSignificantTimeToExecute() {
    myTakesSignificantTimeToExecute = true;
    setText(getPresentation());
  }
}
