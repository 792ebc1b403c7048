/*
 * Abstract base for event tree nodes that have no children by default but are not declared leaves.
 * On each update it clears the presentation and then lets subclasses fill in its text and tooltip
 * through overridable hooks.
 */
package com.intellij.javascript.trace.execution.events;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.javascript.trace.execution.common.EventMetadataExtended;
import com.intellij.ui.treeStructure.SimpleNode;

public abstract class EventTreeNode extends SimpleNode
{
    public EventTreeNode(EventTreeNode parent)
    {
        super(parent);
    }

    @Override
    public SimpleNode[] getChildren()
    {
        return NO_CHILDREN;
    }

    @Override
    public boolean isAlwaysLeaf()
    {
        return false;
    }

    protected void updateEventData(EventMetadataExtended eventData)
    {
    }

    @Override
    protected void doUpdate()
    {
        //Protect tree from crashes while process event data
        try
        {
            PresentationData presentation = getPresentation();
            // Clearing before the hooks run keeps text from an earlier update out of the new one.
            presentation.clearText();
            setText(presentation);
            setTooltip(presentation);
        }
        catch (Exception ignored)
        {
        }
    }

    protected void setTooltip(PresentationData presentation)
    {
    }

    protected void setText(PresentationData presentation)
    {
    }
}
