/*
 * Keeps one node per stream in myStreams, keyed by stream id, and shows them under a hidden root
 * with event nodes beneath. Most mutations are posted through invokeLater, while clear and dispose
 * act at once. A settings update swaps the filter and rebuilds each stream's children from its
 * full event list, which keeps hidden events too. Selecting an event of an interrupted stream runs
 * the interrupted handlers, and expiry can run the close handlers. Next and previous occurrence
 * walk the visible rows to the nearest event node.
 */
package com.intellij.javascript.trace.execution.events;

import com.intellij.ide.OccurenceNavigator;
import com.intellij.javascript.trace.execution.TraceConsoleProperties;
import com.intellij.javascript.trace.execution.common.*;
import com.intellij.javascript.trace.settings.TraceProjectSettings;
import com.intellij.javascript.trace.settings.TraceSettingsManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.treeStructure.SimpleTree;
import com.intellij.util.Consumer;

import java.util.*;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import static com.intellij.javascript.trace.execution.common.EventStreamChangeType.*;

/** A session's streams and events, less those the filter hides; changes are made on the event thread. */
public class EventTree extends SimpleTree implements Disposable, OccurenceNavigator {
  /**
   * The hidden root; stream nodes are its children and event nodes sit beneath them.
   */
  private final DefaultMutableTreeNode myRoot = new DefaultMutableTreeNode();
  /** One removed from the tree shows again with its next event. */
  private final Map<String, DefaultMutableTreeNode> myStreams = new LinkedHashMap<String, DefaultMutableTreeNode>();
  private final List<Runnable> myInterruptedHandlers = new ArrayList<Runnable>();
  private final List<Consumer<EventStreamNode>> myCloseHandlers = new ArrayList<Consumer<EventStreamNode>>();
  private final TraceConsoleProperties myProperties;
  /**
   * Decides isShown until the first settings update replaces it.
   */
  private TraceProjectSettings.EventFilterState myFilter = TraceProjectSettings.EventFilterState.NULL_FILTER;

  public EventTree(TraceSettingsManager settingsManager, SessionRunning sessionRunning, boolean nodeJsSession) {
    getBuilderModel().setRoot(myRoot);
    setRootVisible(false);
    myProperties = settingsManager.getProperties();
    // The rebuild is posted like the insertions, so it runs in order with them.
    settingsManager.addSettingsConsumer(settings -> later(() -> {
      myFilter = settings.getFilter();
      for (DefaultMutableTreeNode stream : myStreams.values()) {
        // Children are rebuilt from the stream's full event list, so events hidden by the previous
        // filter can appear again.
        stream.removeAllChildren();
        for (EventNode event : ((EventStreamNode)stream.getUserObject()).getEvents()) {
          if (isShown(event)) stream.add(new DefaultMutableTreeNode(event));
        }
      }
      // One reload after all streams are rebuilt; it collapses the tree, so each stream is
      // expanded again afterwards.
      getBuilderModel().reload();
      for (DefaultMutableTreeNode stream : myStreams.values()) expandPath(new TreePath(stream.getPath()));
    }));
    addTreeSelectionListener(e -> {
      if (getSelectedNode() instanceof EventNode && ((EventNode)getSelectedNode()).getStream().getState() == INTERRUPTED) {
        myInterruptedHandlers.forEach(Runnable::run);
      }
    });
  }

  private static void later(Runnable runnable) {
    ApplicationManager.getApplication().invokeLater(runnable);
  }

  /**
   * An event is hidden if the filter hides either its name (type and function) or its file.
   */
  private boolean isShown(EventNode event) {
    return !myFilter.hidesEvent(event.getName()) && !myFilter.hidesFile(event.getFile());
  }

  public void addEventStream(ContextMetadata context) {
    later(() -> {
      myStreams.put(context.getId(), new DefaultMutableTreeNode(new EventStreamNode(context)));
      // Appended as the last child, so streams appear in the order they arrive.
      getBuilderModel().insertNodeInto(myStreams.get(context.getId()), myRoot, myRoot.getChildCount());
    });
  }

  public void eventMetadataReceived(EventMetadataExtended metadata) {
    later(() -> {
      DefaultMutableTreeNode stream = myStreams.get(metadata.getStreamId());
      // Events for a stream never added, or forgotten by clear with clearCache, are dropped.
      if (stream == null) return;
      EventNode event = new EventNode((EventStreamNode)stream.getUserObject(), metadata);
      // Every event is recorded, shown or not, so a later filter change can reveal it.
      event.getStream().getEvents().add(event);
      // A stream detached by clear without clearCache has no parent; its next event puts it back
      // at the end.
      if (stream.getParent() == null) getBuilderModel().insertNodeInto(stream, myRoot, myRoot.getChildCount());
      if (isShown(event)) {
        getBuilderModel().insertNodeInto(new DefaultMutableTreeNode(event), stream, stream.getChildCount());
        expandPath(new TreePath(stream.getPath()));
      }
    });
  }

  public void interruptEventStream(String streamId) { changeEventStream(streamId, INTERRUPTED); }

  public void expireEventStream(String streamId) { changeEventStream(streamId, EXPIRED); }

  /**
   * A null state marks the stream active again: the label shows no state and selecting its events
   * runs no interrupted handlers.
   */
  public void activateEventStream(String streamId) { changeEventStream(streamId, null); }

  private void changeEventStream(String streamId, EventStreamChangeType change) {
    later(() -> {
      DefaultMutableTreeNode stream = myStreams.get(streamId);
      if (stream == null) return;
      EventStreamNode node = (EventStreamNode)stream.getUserObject();
      node.setState(change);
      getBuilderModel().nodeChanged(stream);
      // Close handlers run only on expiry, and only when the console properties ask to close trace
      // files when the session stops.
      if (change == EXPIRED && myProperties.needToCloseTraceFilesOnSessionStop()) myCloseHandlers.forEach(h -> h.consume(node));
    });
  }

  /** clearCache forgets the streams too. */
  public void clear(boolean expiredOnly, boolean clearCache) {
    // An explicit iterator lets it.remove drop map entries during the loop.
    for (Iterator<DefaultMutableTreeNode> it = myStreams.values().iterator(); it.hasNext(); ) {
      DefaultMutableTreeNode stream = it.next();
      EventStreamNode node = (EventStreamNode)stream.getUserObject();
      // With expiredOnly false every stream is cleared; with true only those whose state is
      // EXPIRED.
      if (!expiredOnly || node.getState() == EXPIRED) {
        node.getEvents().clear();
        stream.removeAllChildren();
        stream.removeFromParent();
        if (clearCache) it.remove();
      }
    }
    getBuilderModel().reload();
  }

  public void addEventStreamInterruptedNodeSelectionHandler(Runnable handler) { myInterruptedHandlers.add(handler); }

  public void addTraceCloseRequestedHandler(Consumer<EventStreamNode> handler) { myCloseHandlers.add(handler); }

  /** Commands go to pages only; no page session here offers them. */
  public void addBrowserCommandHandler(Consumer<EventStreamCommand> handler) { }

  @Override
  public void goNextOccurence() { selectEvent(1); }

  @Override
  public void goPreviousOccurence() { selectEvent(-1); }

  private void selectEvent(int step) {
    // The search starts one step from the lead selection; with no selection the lead is -1, so
    // next starts at row 0 and previous stops at once. If no event row lies in that direction, the
    // selection stays as it is.
    for (int row = getLeadSelectionRow() + step; row >= 0 && row < getRowCount(); row += step) {
      if (getNodeFor(getPathForRow(row)) instanceof EventNode) {
        setSelectionRow(row);
        scrollRowToVisible(row);
        return;
      }
    }
  }

  @Override
  public void dispose() {
    // Drops the streams and the root's children without notifying the model.
    myStreams.clear();
    myRoot.removeAllChildren();
  }
}
