/*
 * A tree node for one traced event, labelled with its type, short file name and duration. Type,
 * name and file come from the page event JSON of the event's first entry. The icon is chosen from
 * the file when the node is built, and update renders the label once.
 */
package com.intellij.javascript.trace.execution.events;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.javascript.trace.TraceBundle;
import com.intellij.javascript.trace.execution.Utils;
import com.intellij.javascript.trace.execution.common.EventMetadataExtended;
import com.intellij.javascript.trace.execution.common.FileColor;

import org.json.JSONObject;

public class EventNode extends EventTreeNode {
  private final EventMetadataExtended myEvent;
  private final JSONObject myPageEvent;

  public EventNode(EventStreamNode stream, EventMetadataExtended event) {
    super(stream);
    myEvent = event;
    // A missing page event becomes an empty object, so optString yields empty strings: getName
    // returns a single space and getFile returns an empty string.
    myPageEvent = event.getFirstEntry().getPageEvent() != null ? event.getFirstEntry().getPageEvent() : new JSONObject();
    setIcon(FileColor.getIcon(getFile()));
    update();
  }

  public EventMetadataExtended getEvent() { return myEvent; }

  public EventStreamNode getStream() { return (EventStreamNode)getParent(); }

  /** The kind and function, which the filter's event expressions match. */
  public String getName() { return myPageEvent.optString("type") + " " + myPageEvent.optString("name"); }

  public String getFile() { return myPageEvent.optString("file"); }

  @Override
  protected void setText(PresentationData presentation) {
    // The duration is the last entry's time minus the first's; for times 120 and 155 the label
    // shows 35, formatted, followed by the time suffix.
    presentation.addText(myPageEvent.optString("type") + "  " + Utils.getShortFileName(getFile()) + "  " +
                         Utils.formatExecutionTime(myEvent.getLastEntry().getTime() - myEvent.getFirstEntry().getTime()) +
                         TraceBundle.message("console.trace.timeSuffix"), null);
  }
}
