/*
 * Shows StackNodes from a StackTreeStructure with the root hidden and dispatches user requests on
 * nodes to registered listeners. Three handler lists (trace, caller trace, source) are filled by
 * the add methods and invoked in registration order by the matching request methods; StackNode
 * forwards double-click and Enter to stackNodeTraceRequested. The constructor wires a context menu
 * from an action group, builds and populates the tree through a SimpleTreeBuilder, and attaches
 * search; dispose releases that builder.
 */
package com.intellij.javascript.trace.execution.stack;

import com.intellij.ide.IdeTooltip;
import com.intellij.javascript.trace.settings.TraceSettingsManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.TreeUIHelper;
import com.intellij.ui.treeStructure.SimpleTree;
import com.intellij.ui.treeStructure.SimpleTreeBuilder;
import com.intellij.util.Consumer;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StackTree extends SimpleTree implements Disposable {
  private final SimpleTreeBuilder myStackTreeBuilder;
  /**
   * Each handler runs in the order added; adding the same handler twice makes it run twice.
   */
  private List<Consumer<StackNode>> myHandlers = new ArrayList<Consumer<StackNode>>();
  private List<Consumer<StackNode>> myCallerHandlers = new ArrayList<Consumer<StackNode>>();
  private List<Consumer<StackNode>> mySourceRequestedHandlers = new ArrayList<Consumer<StackNode>>();
  private TraceSettingsManager myTraceSettingsManager;


  public StackTree(@NotNull StackTreeStructure structure, @NotNull TraceSettingsManager traceSettingsManager) {
    myTraceSettingsManager = traceSettingsManager;
    // Blank empty text so an empty tree shows no placeholder message.
    getEmptyText().setText("");
    setRootVisible(false);
    setShowsRootHandles(true);

    final ActionManager actionManager = ActionManager.getInstance();

    addMouseListener(new PopupHandler() {
      public void invokePopup(final Component comp, final int x, final int y) {
        // The menu is rebuilt on each popup from the group registered under this id; the cast
        // requires that action to be an ActionGroup.
        ActionGroup group = (ActionGroup)actionManager.getAction("Spy-js.Stack.Tree");
        ActionPopupMenu popupMenu = actionManager.createActionPopupMenu("unknown", group);
        popupMenu.getComponent().show(comp, x, y);
      }
    });

    // The root must be initialized and the tree filled before the search helper is created, since
    // it gets this builder.
    myStackTreeBuilder = new SimpleTreeBuilder(this, getBuilderModel(), structure, null);
    myStackTreeBuilder.initRootNode();
    myStackTreeBuilder.updateFromRoot();
    // 60 * 1000 milliseconds keeps tooltips open for one minute.
    putClientProperty(IdeTooltip.TOOLTIP_DISMISS_DELAY_KEY, 60 * 1000);
    new StackTreeSearch(this, structure, myStackTreeBuilder);
  }


  @Override
  protected void configureUiHelper(final TreeUIHelper helper) {
  }


  /**
   * True when the node sits directly under the hidden root, i.e. it is a top-level row.
   */
  public boolean isRootNode(StackNode node) {
    return node.getParent().equals(myStackTreeBuilder.getRootElement());
  }


  public void stackNodeTraceRequested(StackNode node) {
    for (Consumer<StackNode> handler : myHandlers) {
      handler.consume(node);
    }
  }


  public void stackNodeCallerTraceRequested(StackNode node) {
    for (Consumer<StackNode> handler : myCallerHandlers) {
      handler.consume(node);
    }
  }


  public void addStackNodeTraceRequestHandler(Consumer<StackNode> requestHandler) {
    myHandlers.add(requestHandler);
  }


  public void addStackNodeCallerTraceRequestHandler(Consumer<StackNode> requestHandler) {
    myCallerHandlers.add(requestHandler);
  }


  public void stackNodeSourceRequested(StackNode node) {
    for (Consumer<StackNode> handler : mySourceRequestedHandlers) {
      handler.consume(node);
    }
  }


  public void addSourceRequestedHandler(Consumer<StackNode> requestHandler) {
    mySourceRequestedHandlers.add(requestHandler);
  }


  @Override
  public void processKeyEvent(final KeyEvent e) {
    // Only an Enter press with a selection is taken over; the event is consumed so default Enter
    // handling does not also run, and all other keys keep default behavior.
    if ((e.getID() == KeyEvent.KEY_PRESSED) && (e.getKeyCode() == KeyEvent.VK_ENTER) && !isSelectionEmpty()) {

      Runnable runnable = new Runnable() {
        public void run() {
          // Runs later, so the selection is read at run time rather than when the key was pressed.
          getNodeFor(getSelectionPath()).handleDoubleClickOrEnter(StackTree.this, e);
        }
      };

      // Uses the modality state of this component so the action still runs while a dialog
      // containing the tree is open.
      ApplicationManager.getApplication().invokeLater(runnable, ModalityState.stateForComponent(this));

      e.consume();
    }
    else {
      super.processKeyEvent(e);
    }
  }


  /**
   * Disposing the builder releases the tree structure updates tied to this component.
   */
  public void dispose() {
    Disposer.dispose(myStackTreeBuilder);
  }


  public TraceSettingsManager getTraceSettingsManager() {
    return myTraceSettingsManager;
  }
}
