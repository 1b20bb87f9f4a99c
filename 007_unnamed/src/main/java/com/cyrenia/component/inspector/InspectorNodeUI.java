package com.cyrenia.component.inspector;

import java.awt.Container;

import unnamed.NodeEventListener;
import unnamed.DiagramItem;

/**
 * UI that renders an object model as DiagramItem nodes. getNode and setSelectedNode(s) map model
 * objects to their nodes; dispose releases resources once the UI is no longer used.
 */
public interface InspectorNodeUI {

    /***
     *   Cleans up resources
     */
    public void dispose();

    /**
     *  Returns root node
     *  @returns root item
     */
    public DiagramItem getModel();


    /**
     *  Returns node for item.
     *  @param  object - of type(item)
     *  @returns DiagramItem for object
     */

     public DiagramItem getNode( Object object );

    /**
     *  UI Component rendering object model
     *  @returns  UI component
     */
    public Container getUIContainer();


    public Container getUIContainer( Object item );

    /**
     *   Inspector UI listener
     */
    public void setInspectorNodeUIListener( NodeEventListener listener );

    /** Selects the node for the given element and returns it */
    public DiagramItem setSelectedNode( Object element );

    /** Selects the nodes for the given elements and returns them */
    public DiagramItem[] setSelectedNodes( Object[] objects );
}
