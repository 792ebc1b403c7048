/*
 * A tree node for one event stream, labelled with its context name, agent and state. It holds the
 * stream's full list of event nodes, which EventTree fills and filters from. setState re-renders
 * the label.
 */
package com.intellij.javascript.trace.execution.events;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.javascript.trace.execution.Utils;
import com.intellij.javascript.trace.execution.common.ContextMetadata;
import com.intellij.javascript.trace.execution.common.EventStreamChangeType;

import java.util.ArrayList;
import java.util.List;

public class EventStreamNode extends EventTreeNode {
  private final ContextMetadata myContext;
  private final List<EventNode> myEvents = new ArrayList<EventNode>();
  private EventStreamChangeType myState;

  public EventStreamNode(ContextMetadata context) {
    super(null);
    myContext = context;
    setIcon(Utils.getAgentIcon(context.getAgent()));
    update();
  }

  public String getStreamId() { return myContext.getId(); }

  public List<EventNode> getEvents() { return myEvents; }

  public EventStreamChangeType getState() { return myState; }

  public void setState(EventStreamChangeType state) {
    myState = state;
    update();
  }

  @Override
  protected void setText(PresentationData presentation) {
    // A null state adds nothing: the label reads "main (node)" when active and "main (node,
    // expired)" once expired.
    presentation.addText(myContext.getName() + " (" + myContext.getAgent() + (myState != null ? ", " + myState.name().toLowerCase() : "") + ")", null);
  }
}
